package com.sap.mapping.dtmodel.validation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.PRI;

import java.util.Collection;

/**
 * Both lookups take the unsaved PRIs, so objects not yet stored in the repository are considered
 * alongside persisted ones.
 */
public interface IValidatablesFinder {

    /**
     * Finds all relevant mappings in the scope of the given connection
     * @param modifiedNonPersistentPris - pris of objects created or modified by the user, but not yet stored in
     *          the MOIN repository
     */
    Collection<Mapping> findValidatableMappings(Connection connection, Collection<PRI> modifiedNonPersistentPris);

    /**
     * Finds all relevant expressions in the scope of the given validation connection
     */
    Collection<Expression> findValidatableExpressions(Connection connection, Collection<PRI> modifiedNonPersistentPris);
}
