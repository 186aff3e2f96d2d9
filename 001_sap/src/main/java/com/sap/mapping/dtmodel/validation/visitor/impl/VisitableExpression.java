/*
 * Wraps an expression so that a visitor sees the expression itself and then, through the base
 * class, the bodies of the functions it invokes.
 */
package com.sap.mapping.dtmodel.validation.visitor.impl;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.validation.visitor.IVisitor;

public class VisitableExpression extends AbstractVisitable<Expression> {

	private final Expression expression;

	public VisitableExpression(Expression expression) {
		this.expression = expression;
	}

	@Override
	public void accept(IVisitor visitor) {
		visitor.visit(expression);
		acceptFunctionInvocationSteps(expression, visitor);
	}

}
