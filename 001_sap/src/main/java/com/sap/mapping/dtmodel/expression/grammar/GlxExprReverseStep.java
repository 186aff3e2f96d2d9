/*
 * Node type with no added fields, constructible with or without a parser argument.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprReverseStep extends SimpleNode {
  public GlxExprReverseStep(int id) {
    super(id);
  }

  public GlxExprReverseStep(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    // Since this is typed GlxExprReverseStep here, the matching overload runs rather than the
    // SimpleNode one.
    return visitor.visit(this, data);
  }
}
