/*
 * Stateless node subclass; jjtAccept calls the visitor's GlxExprLiteralInt overload and returns
 * whatever it produces to the caller.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLiteralInt extends SimpleNode {
  public GlxExprLiteralInt(int id) {
    super(id);
  }

  public GlxExprLiteralInt(GlxExprParser p, int id) {
    super(p, id);
  }


  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
