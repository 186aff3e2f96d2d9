/*
 * Stateless node type whose jjtAccept calls visit(GlxExprLTNode, data) and returns that call's
 * result to its caller.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLTNode extends SimpleNode {
  public GlxExprLTNode(int id) {
    super(id);
  }

  public GlxExprLTNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
