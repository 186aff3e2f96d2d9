/*
 * Implements every visit overload of GlxExprParserVisitor as a stub that ignores its data
 * argument, returns null and never visits the node's children. A subclass can override only the
 * node kinds it handles; any other kind yields null and ends the walk at that node.
 */
package com.sap.mapping.dtmodel.expression.parser;

import com.sap.mapping.dtmodel.expression.grammar.GlxExprAddNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprAndNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprCastExpression;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprContextItemExpr;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprDivNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprEQNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprForwardStep;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprFunctionCall;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprGENode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprGTNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprIfExpression;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLENode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLTNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprListNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralBoolean;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralDate;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralDateTime;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralFloat;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralInt;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralString;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprLiteralTime;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprMarkedPathExpr;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprMulNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprNENode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprNotNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprOrNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprParserVisitor;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprPathExpr;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprReverseStep;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprRootSelector;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprStart;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprSubtractNode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprType;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprUNONode;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprXmlNS;
import com.sap.mapping.dtmodel.expression.grammar.SimpleNode;

public class DefaultExprParserVisitor implements GlxExprParserVisitor {

    /**
     * Java picks among these overloads by the argument's static type, so this one runs when a
     * caller holds the node as a plain SimpleNode.
     */
    @Override
    public Object visit(SimpleNode node, Object data) {
        return null;
    }

    /**
     * With no override, visiting the start node returns null and nothing beneath it is inspected,
     * so a null result here does not mean the expression was empty.
     */
    @Override
    public Object visit(GlxExprStart node, Object data) {
        return null;
    }

    /**
     * GlxExprXmlNS.jjtAccept lands here. The declaration's token image, such as xmlns:ns1="uri",
     * is ignored unless a subclass reads it, for example through
     * GlxExprVisitorHelper.toPrefixNamespace.
     */
    @Override
    public Object visit(GlxExprXmlNS node, Object data) {
        return null;
    }

    /**
     * Logical operators produce no value here; a subclass evaluating conditions must override both
     * Or and And, since each has its own overload.
     */
    @Override
    public Object visit(GlxExprOrNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprAndNode node, Object data) {
        return null;
    }

    /**
     * Each of the six comparison nodes (EQ, NE, LT, GT, LE, GE) has a separate overload, so
     * overriding one leaves the other five returning null.
     */
    @Override
    public Object visit(GlxExprEQNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprNENode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLTNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprGTNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLENode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprGENode node, Object data) {
        return null;
    }

    /**
     * The arithmetic nodes follow the same pattern: add, subtract, multiply and divide are
     * independent stubs with no shared fallback.
     */
    @Override
    public Object visit(GlxExprAddNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprSubtractNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprMulNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprDivNode node, Object data) {
        return null;
    }

    /**
     * Cast and type nodes get separate stubs; neither descends, so a subclass that handles one
     * gains nothing for the other.
     */
    @Override
    public Object visit(GlxExprCastExpression node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprType node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprUNONode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprNotNode node, Object data) {
        return null;
    }

    /**
     * The path-related nodes from here on (marked path, path, root selector, list, forward step)
     * likewise return null without visiting their parts.
     */
    @Override
    public Object visit(GlxExprMarkedPathExpr node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprPathExpr node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprRootSelector node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprListNode node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprForwardStep node, Object data) {
        return null;
    }

    /**
     * Literal stubs return null rather than the literal's value, so even constant nodes yield
     * nothing until they are overridden.
     */
    @Override
    public Object visit(GlxExprLiteralInt node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLiteralFloat node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLiteralString node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLiteralBoolean node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLiteralDateTime node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLiteralDate node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprLiteralTime node, Object data) {
        return null;
    }

    /**
     * The reverse-step stub mirrors the forward-step one; overriding only forward steps leaves
     * reverse steps returning null.
     */
    @Override
    public Object visit(GlxExprReverseStep node, Object data) {
        return null;
    }

    @Override
    public Object visit(GlxExprContextItemExpr node, Object data) {
        return null;
    }

    /**
     * Function arguments are not visited, because this stub never calls into the node's children.
     */
    @Override
    public Object visit(GlxExprFunctionCall node, Object data) {
        return null;
    }

    /**
     * Conditional expressions are skipped whole, like every other node kind, and return null.
     */
    @Override
    public Object visit(GlxExprIfExpression node, Object data) {
        return null;
    }

}
