package com.sap.mapping.lib.definition.api.rule;

/** A step giving the then-expression where the test expression is true and the else-expression otherwise. */
public interface Condition extends Step {
	Expression getTestExpression();
	Expression getThenExpression();
	Expression getElseExpression();
}
