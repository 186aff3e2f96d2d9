/*
 * Holds the state every expression step shares: the source token, the owning expression and the
 * step before it in that expression. The token is fixed at construction. The parent and prior
 * links start null and are filled in when EExpression.addStep appends the step.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;

public abstract class EAbstractStep implements EStep {

    private final Token     token;
    private EExpression     parentExpression;
    private EStep           priorStep;

    /**
     * The constructor is package private.
     * @param token
     */
    EAbstractStep(Token token) {
        parentExpression = null;
        priorStep = null;
        this.token = token;

    }

    @Override
    public Token getToken() {
        return token;
    }

    @Override
    public final EExpression getParentExpression() {
        return parentExpression;
    }

    @Override
    public final void setParentExpression(EExpression expression) {
        parentExpression = expression;

    }

    @Override
    public EStep getPriorStep() {
        return priorStep;
    }

    @Override
    public void setPriorStep(EStep step) {
        priorStep = step;
    }

}
