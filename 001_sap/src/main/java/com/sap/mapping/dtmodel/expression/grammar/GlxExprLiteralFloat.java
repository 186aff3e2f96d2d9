/*
 * Node type adding no state; jjtAccept routes the visitor to visit(GlxExprLiteralFloat, Object)
 * with the caller's data.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLiteralFloat extends SimpleNode {
  public GlxExprLiteralFloat(int id) {
    super(id);
  }

  public GlxExprLiteralFloat(GlxExprParser p, int id) {
    super(p, id);
  }


  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
