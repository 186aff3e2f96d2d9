package com.sap.mapping.dtmodel.expression;

import java.util.List;

/**
 * Expression containers expose a method to add new children expression tree
 * elements, plus a method to get its list of children.
 * 
 * 
 */
public interface EExpressionContainer extends EStep {

    /**
     * @return the List of child expressions of this node
     */
    public List<EExpression> getChildren();

    /**
     * Adds the given EExpression as a new child expression.
     * 
     * @param expression the expression to add
     * @return the added expression
     */
    public EExpression addChild(EExpression expression);

}
