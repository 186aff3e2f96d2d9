/*
 * Models an if/then/else step whose three child expressions are stored in call order: condition,
 * then, else. addChild rejects a fourth child, and the accessors read children by position. At
 * least three children must be added before getContextObject or the branch getters are called. The
 * result context object is derived from the two branches only and is cached once built.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * This class represents a term of "If (<condition>) Then (<then expression>) Else (<else expression>)".
 * 
 */
public final class ECondition extends EAbstractExpressionContainer {
    private final static String                       IF        = "if";

    /**
     * Index 0 is the condition, 1 the then branch and 2 the else branch, so the order of the
     * addChild calls decides each child's role.
     */
    private final List<EExpression>                    expressionList = new ArrayList<EExpression>(3);
    private final ExpressionContext                   expressionContext;
    private IContextObject                            returnObject;

    public ECondition(Token token, ExpressionContext expressionContext) {
        super(token);
        this.expressionContext = expressionContext;
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public IContextObject getContextObject() {
        // While either branch has no context object, null is returned and nothing is cached, so a
        // later call builds it again.
        if (returnObject == null) {

            if(getThenExpression().getContextObject()==null||getElseExpression().getContextObject()==null)
                return null;
            // The type is the least common denominator of the branch types, and the cardinality
            // spans both branches: then 1..1 and else 0..5 give minOccurs 0 and maxOccurs 5.
            IContextObject.TYPE returnType = CtxObjTypeXsd.getLeastCommonDenominator(getThenExpression().getContextObject().getType(), getElseExpression().getContextObject().getType());
            returnObject = expressionContext.getContextFactory().createContextObject(new QName(IF),
                    IContextObject.KIND.ELEMENT,
                    Math.min(getThenExpression().getContextObject().getMinOccurs(), getElseExpression().getContextObject().getMinOccurs()),
                    Math.max(getThenExpression().getContextObject().getMaxOccurs(), getElseExpression().getContextObject().getMaxOccurs()),
                    null,
                    this.expressionContext.getContextFactory().getType(returnType.getQName()));
        }
        return returnObject;
    }

    public EExpression getConditionExpression() {
        return expressionList.get(0);
    }

    public EExpression getThenExpression() {
        return expressionList.get(1);
    }

    public EExpression getElseExpression() {
        return expressionList.get(2);
    }

    @Override
    public EExpression addChild(EExpression expression) {
        // A fourth child has no role, so this fails before the list or the child's parent link is
        // changed.
        if (expressionList.size() == 3) {
            throw new IllegalStateException();
        }
        expressionList.add(expression);
        expression.setParentExpressionContainer(this);
        return expression;
    }

    @Override
    public List<EExpression> getChildren() {
        return Collections.unmodifiableList(expressionList);
    }
}
