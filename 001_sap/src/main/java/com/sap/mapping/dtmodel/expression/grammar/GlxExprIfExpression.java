/*
 * Node type that keeps no fields beyond those it inherits from SimpleNode.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprIfExpression extends SimpleNode {
  public GlxExprIfExpression(int id) {
    super(id);
  }

  public GlxExprIfExpression(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    // Overload resolution picks visit(GlxExprIfExpression, Object), since this has that static
    // type here.
    return visitor.visit(this, data);
  }
}
