/*
 * Holds no state beyond SimpleNode; jjtAccept routes any visitor to its GlxExprCastExpression
 * overload and returns that result unchanged.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprCastExpression extends SimpleNode {
  public GlxExprCastExpression(int id) {
    super(id);
  }

  public GlxExprCastExpression(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
