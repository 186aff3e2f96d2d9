/*
 * Stateless node subclass; accepting a visitor runs its GlxExprType overload with the caller's
 * data and returns the result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprType extends SimpleNode {
  public GlxExprType(int id) {
    super(id);
  }

  public GlxExprType(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
