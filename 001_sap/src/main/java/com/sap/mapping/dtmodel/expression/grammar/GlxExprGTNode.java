/*
 * Stateless node subclass; accepting a visitor calls visit(GlxExprGTNode, data) and hands back
 * whatever that returns.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprGTNode extends SimpleNode {
  public GlxExprGTNode(int id) {
    super(id);
  }

  public GlxExprGTNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
