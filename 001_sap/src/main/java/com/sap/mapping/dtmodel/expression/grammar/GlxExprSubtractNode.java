/*
 * Node type that adds no state beyond its SimpleNode superclass.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprSubtractNode extends SimpleNode {
  public GlxExprSubtractNode(int id) {
    super(id);
  }

  public GlxExprSubtractNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    // Overload resolution picks visit(GlxExprSubtractNode, Object) here, and its result goes
    // straight back to the caller.
    return visitor.visit(this, data);
  }
}
