/*
 * Node subclass with no added fields; jjtAccept dispatches to the visitor's GlxExprOrNode
 * overload, passing data through unchanged.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprOrNode extends SimpleNode {
  public GlxExprOrNode(int id) {
    super(id);
  }

  public GlxExprOrNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
