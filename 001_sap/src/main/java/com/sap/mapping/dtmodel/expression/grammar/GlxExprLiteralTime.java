/*
 * Stateless node subclass whose jjtAccept dispatches to the visitor's GlxExprLiteralTime overload,
 * passing data through unchanged.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLiteralTime extends SimpleNode {
  public GlxExprLiteralTime(int id) {
    super(id);
  }

  public GlxExprLiteralTime(GlxExprParser p, int id) {
    super(p, id);
  }

  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
