/*
 * A step that carries a literal's fixed context object. The constructor rejects null, so
 * getContextObject never returns null, and the literal's value and type come entirely from that
 * object.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.IContextObject;

/**
 * Represents all type of literals in an expression such as strings or numbers.
 * 
 * 
 */
public final class ELiteral extends EAbstractStep {

    private final IContextObject contextObject;

    public ELiteral(Token token, IContextObject contextObject) {
        super(token);

        if (contextObject == null) {
            throw new NullPointerException("Context Object cannot be null.");
        }
        this.contextObject = contextObject;
    }

    public IContextObject getContextObject() {
        return contextObject;
    }

    @Override
    public String toString() {
        return "Literal[contextObject=" + contextObject + "]";
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

}
