package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.IContextObject;

/**
 * One step of an expression path. Steps chain backwards through getPriorStep, and
 * EExpression.addStep sets both links when it takes a step.
 */
public interface EStep {

    /**
     * A shared zero-length array for places that need an empty step array.
     */
    public static final EStep[] EMPTY_STEP_ARRAY = new EStep[]{};

    /**
     * Accepts the given visitor.
     * 
     * @param visitor
     *            The visitor.
     */
    public abstract void accept(ExpressionVisitor visitor);

    /**
     * Gets the token containing the original text for this item.
     *
     * @return The orginal token.
     */
    public Token getToken();

    /**
     * Gets the ContextObject for this item.
     * 
     * @return The return Object.
     */
    public IContextObject getContextObject();

    /**
     * @return the parentExpression
     */
    public EExpression getParentExpression();

    /**
     * Sets the parent expression.
     * 
     * @param expression
     *            the expression to set
     */
    void setParentExpression(EExpression expression);

    /**
     * Method which gets the prior step of this step.
     * 
     * @return Returns the prior step of this step or null.
     */
    public EStep getPriorStep();

    /**
     * Method sets the prior step of this step.
     * 
     * @param priorStep
     *            The prior step.
     */
    public void setPriorStep(EStep priorStep);
}
