/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefAssociation;

public interface MappingPartContainsExpression extends RefAssociation {
    @Meta(end = "expression")
    MappingPart getMappingPartOfExpression(Expression expression);
}
