/*
 * Node type with no fields of its own; jjtAccept calls visit(GlxExprStart, data) and returns that
 * call's value.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprStart extends SimpleNode {
  public GlxExprStart(int id) {
    super(id);
  }

  public GlxExprStart(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
