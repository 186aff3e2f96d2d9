/*
 * Stateless node type; accepting a visitor runs its GlxExprNENode overload with the given data and
 * returns the result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprNENode extends SimpleNode {
  public GlxExprNENode(int id) {
    super(id);
  }

  public GlxExprNENode(GlxExprParser p, int id) {
    super(p, id);
  }

   
  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
