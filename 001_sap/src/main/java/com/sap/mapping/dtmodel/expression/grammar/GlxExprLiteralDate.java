/*
 * Stateless node type; jjtAccept forwards the visitor and data to visit(GlxExprLiteralDate,
 * Object) and returns its value.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLiteralDate extends SimpleNode {
  public GlxExprLiteralDate(int id) {
    super(id);
  }

  public GlxExprLiteralDate(GlxExprParser p, int id) {
    super(p, id);
  }

  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
