/*
 * Node subclass with no state of its own; jjtAccept runs the visitor's GlxExprLENode overload with
 * the given data.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprLENode extends SimpleNode {
  public GlxExprLENode(int id) {
    super(id);
  }

  public GlxExprLENode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
