/*
 * Supplies the validatables finder with the Expression and Mapping elements that a repository
 * connection finds within the given partitions. Both queries share one utility instance and differ
 * only in the element class and its qualified metamodel name.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.base.tools.IMoinUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.validation.impl.ValidatablesFinder;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.PRI;

import java.util.Collection;

public class ModelInspector implements ValidatablesFinder.IModelInspector
{

    /**
     * Fetched once per instance from the ToolUtils singleton and used by both queries.
     */
    private final IMoinUtils moinUtils = ToolUtils.getInstance().getMoinUtils();

    @Override
    public Collection<Expression> findExpressions(Connection connection, Collection<PRI> scopePris)
    {
        // The scope collection is turned into an array for the varargs query, and the boolean is
        // passed through as given.
        return moinUtils.queryByType(connection, Expression.class, Expression.CLASS_DESCRIPTOR.getQualifiedName(),
            true, scopePris.toArray());
    }

    @Override
    public Collection<Mapping> findMappings(Connection connection, Collection<PRI> scopePris)
    {
        return moinUtils.queryByType(connection, Mapping.class, Mapping.CLASS_DESCRIPTOR.getQualifiedName(),
            true, scopePris.toArray());
    }

}
