/*
 * Node type adding no state; jjtAccept routes the visitor to visit(GlxExprNotNode, Object) and
 * hands back its return value.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprNotNode extends SimpleNode {
  public GlxExprNotNode(int id) {
    super(id);
  }

  public GlxExprNotNode(GlxExprParser p, int id) {
    super(p, id);
  }

   
  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
