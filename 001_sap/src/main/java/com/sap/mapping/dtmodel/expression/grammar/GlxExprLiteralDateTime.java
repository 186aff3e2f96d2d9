/*
 * Node subclass with no fields of its own; accepting a visitor runs its GlxExprLiteralDateTime
 * overload and returns the result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLiteralDateTime extends SimpleNode {
  public GlxExprLiteralDateTime(int id) {
    super(id);
  }

  public GlxExprLiteralDateTime(GlxExprParser p, int id) {
    super(p, id);
  }

  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
