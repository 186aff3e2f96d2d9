/*
 * Stateless node type that can be built through either SimpleNode constructor.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprContextItemExpr extends SimpleNode {
  public GlxExprContextItemExpr(int id) {
    super(id);
  }

  public GlxExprContextItemExpr(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    // Here this is typed GlxExprContextItemExpr, so Java picks that overload rather than
    // visit(SimpleNode, Object).
    return visitor.visit(this, data);
  }
}
