/*
 * Function description of kind expression that also carries the expression text; it is built
 * through the id-less base constructor, so its id is null. Equality is inherited, so the
 * expression text does not affect equals or hashCode.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.IContextObject;

import javax.xml.namespace.QName;

public class ExpressionFunctionDescription extends FunctionDescription {

	private final String expression;

	public ExpressionFunctionDescription(QName qname, String symbol, IContextObject returnType, IContextObject[] argumentTypeList,
			String description, Object data, String expression) {
		super(qname, TYPE.expression, symbol, returnType, argumentTypeList, description, data);
		this.expression = expression;
	}

	public String getStringExpression() {
		return expression;
	}
}
