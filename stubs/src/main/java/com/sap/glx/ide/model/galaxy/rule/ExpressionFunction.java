/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = "expression")
public interface ExpressionFunction extends Function {
    Expression getExpression();
}
