/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = {"conditionExpression", "conditionPositiveExpression", "conditionNegativeExpression"})
public interface Condition extends TypedStep {
    Expression getConditionExpression();

    void setConditionExpression(Expression conditionExpression);

    Expression getConditionPositiveExpression();

    void setConditionPositiveExpression(Expression conditionPositiveExpression);

    Expression getConditionNegativeExpression();

    void setConditionNegativeExpression(Expression conditionNegativeExpression);
}
