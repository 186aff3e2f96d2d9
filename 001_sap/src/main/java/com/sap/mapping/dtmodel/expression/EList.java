/*
 * Models a list step whose members are child expressions. addChild flattens any child that is a
 * single EList step into that list's members. The list's context object is built lazily from the
 * members' types, with cardinality 0 to -1. Equality and the cached hash depend only on the member
 * expressions.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

public final class EList extends EAbstractExpressionContainer {

    private final List<EExpression>   children;
    private int                       hashCode;
    private boolean                   isDirty = true;
    private IContextObject            returnObject;
    /**
     * The one-argument constructor leaves this null, and getContextObject dereferences it, so a
     * list whose context object is read must be built with the two-argument constructor.
     */
    private ExpressionContext expressionContext = null;

    public EList(Token token) {
        super(token);
        children = new ArrayList<EExpression>();
    }

    public EList(Token token, ExpressionContext expressionContext) {
        super(token);
        children = new ArrayList<EExpression>();
        this.expressionContext = expressionContext;
    }

    @Override
    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public IContextObject getContextObject() {
        // Built once and cached, so members added after the first call do not change the type;
        // minOccurs 0 and maxOccurs -1 are passed regardless of the members.
        if (returnObject == null) {
            // TODO: compute child minOccurs and maxOccurs!!
            IContextObject.TYPE thisReturnType = determineExpressionType();
            returnObject = expressionContext.getContextFactory().createContextObject(new QName("[]"), IContextObject.KIND.ELEMENT, 0, -1, null,
                 expressionContext.getContextFactory().getType(thisReturnType.getQName()));
        }
        return returnObject;
    }

    private IContextObject.TYPE determineExpressionType() {
        // Folds the member types left to right. A member with no return object counts as the any
        // type, a null type counts as the error type, and a differing type is merged by least
        // common denominator. Members typed A, A, B give A, then LCD(A, B). With no members the
        // result is the any type.
        IContextObject.TYPE thisReturnType = null;
        for (Object element : children) {
            final EExpression expression = (EExpression) element;

            IContextObject nextReturnObject = expression.getReturnObject();
            IContextObject.TYPE memberType = nextReturnObject != null ? nextReturnObject.getType() : CtxObjTypeXsd.TYPE_ANY_TYPE;
            if (memberType == null) {
                memberType = ContextObjectUtils.TYPE_ERROR;
            }
            if (thisReturnType == null) {
                thisReturnType = memberType;
                continue;
            }
            if (!thisReturnType.equals(memberType)) {
                thisReturnType = CtxObjTypeXsd.getLeastCommonDenominator(thisReturnType, memberType);
            }
        }
        if (thisReturnType == null) {
            thisReturnType = CtxObjTypeXsd.TYPE_ANY_TYPE;
        }
        return thisReturnType;
    }

    @Override
    public EExpression addChild(EExpression expression) {
        // A child made of exactly one EList step is unpacked, and each of its members is added
        // recursively and reparented to this list. The wrapper expression is returned but is
        // neither stored nor given a parent.
        if (expression.getLastChildStep() instanceof EList && expression.getSteps().size() == 1) {
            EList list = (EList) expression.getLastChildStep();
            List<EExpression> listChildren = list.getChildren();
            for (EExpression child : listChildren) {
                addChild(child);
            }
            return expression;
        }
        synchronized (children) {
            children.add(expression);
        }
        expression.setParentExpressionContainer(this);
        // The member list feeds hashCode, so the cached value is marked stale.
        isDirty = true;
        return expression;

    }

    @Override
    public List<EExpression> getChildren() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EList)) {
            return false;
        }
        final EList other = (EList) obj;
        // EExpression does not override equals, so two lists are equal only when they hold the
        // same member instances in the same order.
        return this.children.equals(other.children);
    }

    @Override
    public int hashCode() {
        if (isDirty) {
            synchronized (children) {
                hashCode = this.children.hashCode();
                isDirty = false;
            }
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[returnObject=" + returnObject + ", members=" + children + "]";
    }

}
