/*
 * Node type with no added fields; jjtAccept hands this and data to visit(GlxExprLiteralString,
 * Object) and returns its result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLiteralString extends SimpleNode {
  public GlxExprLiteralString(int id) {
    super(id);
  }

  public GlxExprLiteralString(GlxExprParser p, int id) {
    super(p, id);
  }


  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
