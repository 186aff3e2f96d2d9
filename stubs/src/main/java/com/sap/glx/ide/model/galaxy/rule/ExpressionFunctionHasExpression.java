/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefAssociation;

public interface ExpressionFunctionHasExpression extends RefAssociation {
    @Meta(end = "expression")
    ExpressionFunction getExpressionFunction(Expression expression);
}
