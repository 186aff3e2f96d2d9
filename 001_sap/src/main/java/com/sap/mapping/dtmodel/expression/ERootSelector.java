package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.IContextObject;

/**
 * Represents the root selector in an expression.
 * This type does not have a prior step.
 * 
 * 
 */
public final class ERootSelector extends EReference {

    /**
     * The xpath is always "/".
     */
    public ERootSelector(Token token, IContextObject contextObject) {
        super(token, contextObject, "/");
    }

    @Override
    public EStep getPriorStep() {
        return null;
    }

    /**
     * Ignored, so the root never links back and backward walks end here.
     */
    @Override
    public void setPriorStep(EStep step) {
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }


}
