/*
 * Node subclass adding no state; jjtAccept dispatches to the visitor's GlxExprLiteralBoolean
 * overload and returns its result unchanged.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLiteralBoolean extends SimpleNode {
  public GlxExprLiteralBoolean(int id) {
    super(id);
  }

  public GlxExprLiteralBoolean(GlxExprParser p, int id) {
    super(p, id);
  }


  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
