/*
 * Stateless node subclass whose only behavior is forwarding a visitor call with the same data
 * argument and result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprDivNode extends SimpleNode {
  public GlxExprDivNode(int id) {
    super(id);
  }

  public GlxExprDivNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
