/*
 * A reference step for a parent move; EExpression skips such steps when it looks for the last step
 * with cardinality greater than one.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.IContextObject;

/**
 * Represents a parent step in an expression.
 * 
 * 
 */
public final class EParent extends EReference {

    public EParent(Token token, IContextObject contextObject, String xpath) {
        super(token, contextObject, xpath);
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

}
