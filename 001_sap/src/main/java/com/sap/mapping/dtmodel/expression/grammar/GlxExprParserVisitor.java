/*
 * Declares 35 visit overloads, one per node class plus a SimpleNode fallback, each taking the node
 * and an opaque data object and returning an Object. Each node's jjtAccept calls
 * visitor.visit(this, data); Java picks the overload from the static type of this, so every
 * subclass lands in its own method and the result flows back through jjtAccept.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public interface GlxExprParserVisitor
{
  /**
   * Chosen only when the argument's static type is SimpleNode, such as a call made through a
   * SimpleNode-typed variable.
   */
  public Object visit(SimpleNode node, Object data);
  public Object visit(GlxExprStart node, Object data);
  public Object visit(GlxExprXmlNS node, Object data);
  public Object visit(GlxExprIfExpression node, Object data);
  public Object visit(GlxExprOrNode node, Object data);
  public Object visit(GlxExprAndNode node, Object data);
  public Object visit(GlxExprEQNode node, Object data);
  public Object visit(GlxExprNENode node, Object data);
  public Object visit(GlxExprLTNode node, Object data);
  public Object visit(GlxExprGTNode node, Object data);
  public Object visit(GlxExprLENode node, Object data);
  public Object visit(GlxExprGENode node, Object data);
  public Object visit(GlxExprAddNode node, Object data);
  public Object visit(GlxExprSubtractNode node, Object data);
  public Object visit(GlxExprMulNode node, Object data);
  public Object visit(GlxExprDivNode node, Object data);
  public Object visit(GlxExprCastExpression node, Object data);
  public Object visit(GlxExprType node, Object data);
  public Object visit(GlxExprUNONode node, Object data);
  public Object visit(GlxExprNotNode node, Object data);
  public Object visit(GlxExprMarkedPathExpr node, Object data);
  public Object visit(GlxExprPathExpr node, Object data);
  public Object visit(GlxExprRootSelector node, Object data);
  public Object visit(GlxExprListNode node, Object data);
  public Object visit(GlxExprForwardStep node, Object data);
  public Object visit(GlxExprLiteralInt node, Object data);
  public Object visit(GlxExprLiteralFloat node, Object data);
  public Object visit(GlxExprLiteralString node, Object data);
  public Object visit(GlxExprLiteralBoolean node, Object data);
  public Object visit(GlxExprLiteralDateTime node, Object data);
  public Object visit(GlxExprLiteralDate node, Object data);
  public Object visit(GlxExprLiteralTime node, Object data);
  public Object visit(GlxExprReverseStep node, Object data);
  public Object visit(GlxExprContextItemExpr node, Object data);
  /**
   * A new node class needs a new overload here, and every concrete implementer must then add it
   * too.
   */
  public Object visit(GlxExprFunctionCall node, Object data);

}
