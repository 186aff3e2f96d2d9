/*
 * Drives the recursive part of a visitor walk over a transformation model. For each
 * function-invocation step of an expression, it resolves the invoked function. If that function is
 * an expression or mapping function, it wraps the function's body in a VisitableExpression or
 * VisitableMapping and calls accept. Those subclasses visit their own node first and then call
 * back here, so the walk goes depth-first through nested functions in step order.
 */
package com.sap.mapping.dtmodel.validation.visitor.impl;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.ExpressionFunction;
import com.sap.glx.ide.model.galaxy.rule.Function;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.mapping.dtmodel.validation.visitor.ITransformationElement;
import com.sap.mapping.dtmodel.validation.visitor.IVisitor;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.List;

abstract class AbstractVisitable<T extends RefObject> implements ITransformationElement<T> {

	void acceptFunctionInvocationSteps(Expression e, IVisitor v) {
		List<Step> steps = e.getSteps();
		// Steps that are not function invocations are skipped, so only calls lead deeper.
		for (Step s : steps) {
			if (s instanceof FunctionInvocation) {
				FunctionInvocation fi = (FunctionInvocation) s;
				acceptFunctionInvocation(fi, v);
			}
		}
	}

	/*
	 * FunctionInvocation has one function: a mapping function, an
	 * ExpressionFunction or an external function.
	 * 
	 * Function definition will be traversed in case of mapping and expression
	 * function.
	 */
	private void acceptFunctionInvocation(FunctionInvocation fi, IVisitor v) {
		acceptFunction(invokedFunction(fi), v);
	}

	private void acceptFunction(Function function, IVisitor v) {
		if (function instanceof ExpressionFunction) {
			acceptExpressionFunction(v, (ExpressionFunction) function);
		} else if (function instanceof MappingFunction) {
			acceptMappingFunction(v, (MappingFunction) function);
		}
	}

	private void acceptMappingFunction(IVisitor v, MappingFunction mappingFunction) {
		VisitableMapping m = new VisitableMapping(mappingFunction.getMapping());
		m.accept(v);
	}

	private void acceptExpressionFunction(IVisitor v, ExpressionFunction expressionFunction) {
		VisitableExpression e = new VisitableExpression(expressionFunction.getExpression());
		e.accept(v);
	}

	private Function invokedFunction(FunctionInvocation fi) {
		// Only the first function the interface holds is used, and an empty collection makes
		// next() throw NoSuchElementException.
		return (Function) fi.getFunctionInterface().getFunctions().iterator().next();
	}
}
