package com.sap.mapping.lib.definition.api.function;

import com.sap.mapping.lib.definition.api.rule.Expression;

/** A function whose body is an expression. */
public interface ExpressionFunction extends Function {
	Expression getExpression();
}
