/*
 * Wraps the expression produced by a parse and reports the parse exceptions and warnings that
 * expression carries. A null expression yields empty arrays and no warnings instead of failing,
 * and addParseExceptions appends further exceptions to the expression's own exception collection.
 */
package com.sap.mapping.dtmodel.expression.parser;

import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.IParseException;

import java.util.Collections;

public final class ParseResult {
	
	private final EExpression expression;
	
	public ParseResult(EExpression expression) {
		this.expression = expression;
	}
	
	public EExpression getExpression() {
		return this.expression;
	}
	
	public IParseException[] getParseExceptions() {
		if (expression == null)
			return new IParseException[0];
		return expression.getParseExceptions().toArray(new IParseException[0]);
	}
	
	public boolean hasParseExceptions() {
		return ExpressionHelper.hasParseExceptions(expression);
	}
	
	public IParseException[] getParseWarnings() {
		if (expression == null)
			return new IParseException[0];
		return expression.getParseWarnings().toArray(new IParseException[0]);
	}
	
	public boolean hasWarnings() {
		return expression != null && expression.getParseWarnings() != null && !expression.getParseWarnings().isEmpty();
	}
	
	/**
	 * A null array is rejected with NullPointerException and an empty one changes nothing;
	 * otherwise each element is added, in array order, to the collection returned by
	 * getParseExceptions.
	 */
	public void addParseExceptions(IParseException[] newParseExceptions){
		if (newParseExceptions == null)
			throw new NullPointerException("Parse Exceptions cannot be null."); //$NON-NLS-1$
		if (newParseExceptions.length == 0)
			return;
		Collections.addAll(expression.getParseExceptions(), newParseExceptions);
	}
}
