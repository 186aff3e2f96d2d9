/*
 * Node subclass with no fields of its own; jjtAccept calls visit(GlxExprMulNode, data) and returns
 * that call's value.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprMulNode extends SimpleNode {
  public GlxExprMulNode(int id) {
    super(id);
  }

  public GlxExprMulNode(GlxExprParser p, int id) {
    super(p, id);
  }

 
  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
