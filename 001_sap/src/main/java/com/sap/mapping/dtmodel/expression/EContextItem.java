/*
 * A reference step for the context item; it stores its context object and XPath through EReference
 * and adds only its own visitor dispatch.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.IContextObject;

/**
 * Represents a context item in an expression.
 * 
 * 
 */
public final class EContextItem extends EReference {

    public EContextItem(Token token, IContextObject contextObject, String xpath) {
        super(token, contextObject, xpath);
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

}
