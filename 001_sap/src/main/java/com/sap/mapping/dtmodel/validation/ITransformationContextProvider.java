package com.sap.mapping.dtmodel.validation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.tc.moin.repository.Connection;

/**
 * Supplies the contexts needed to parse and check expressions and mappings; CachingContextProvider
 * wraps one and remembers each lookup per key.
 */
public interface ITransformationContextProvider {

    /**
     * Sets the namespace of the currently validated project. Can be called only once
     * @throws IllegalStateException when already set
     */
    void setProjectNamespace(String namespace);

    ExpressionContext getExpressionContext(Connection connection);

    MappingContext getMappingContext(Mapping mapping);

    IContextObject getSourceContextObject(Expression expression);

    IContextObject getExpectedReturnObject(Expression expression);

}
