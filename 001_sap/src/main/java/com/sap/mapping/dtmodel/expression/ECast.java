/*
 * A function step whose name is always "cast"; since EFunction.equals demands the same class, it
 * equals only other ECast instances.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;

import javax.xml.namespace.QName;

public final class ECast extends EFunction {

    private static final QName QNAME = new QName("cast");

    public ECast(Token token) {
        super(token, QNAME);
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

}
