/*
 * Node type with no added state; jjtAccept dispatches to the visitor's GlxExprGENode overload and
 * returns its value.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprGENode extends SimpleNode {
  public GlxExprGENode(int id) {
    super(id);
  }

  public GlxExprGENode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
