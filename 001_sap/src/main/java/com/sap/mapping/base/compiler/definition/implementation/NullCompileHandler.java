/*
 * Implements every compile callback as an empty method, so compilation proceeds without
 * validation, never adds to any summary and never throws CompilationFailedException.
 */
package com.sap.mapping.base.compiler.definition.implementation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;

class NullCompileHandler implements ICompileHandler {

	public void handleExpression(Expression expression) {}

	public void handleExpressionFunction(ExpressionFunction expressionFunction) {}

	public void handleMapping(Mapping mapping) {}

	public void handleMappingFunction(MappingFunction mappingFunction) {}
}
