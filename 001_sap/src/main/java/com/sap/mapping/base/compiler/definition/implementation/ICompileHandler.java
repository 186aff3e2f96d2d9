/*
 * Defines the callbacks a compiler invokes for each mapping, expression and function wrapper; any
 * implementation can stop compilation by throwing CompilationFailedException from a callback.
 */
package com.sap.mapping.base.compiler.definition.implementation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.mapping.base.compiler.CompilationFailedException;

public interface ICompileHandler {
	/**
	 * The function variants receive the wrapper object rather than the mapping or expression
	 * inside it.
	 */
	void handleMappingFunction(MappingFunction mappingFunction) throws CompilationFailedException;
	void handleExpressionFunction(ExpressionFunction expressionFunction) throws CompilationFailedException;

	void handleMapping(Mapping mapping) throws CompilationFailedException;
	void handleExpression(Expression expression) throws CompilationFailedException;
}
