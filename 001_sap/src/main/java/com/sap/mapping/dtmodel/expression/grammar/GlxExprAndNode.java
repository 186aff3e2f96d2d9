/*
 * Node type with no fields of its own; accepting a visitor runs visit(GlxExprAndNode, data) and
 * returns its result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprAndNode extends SimpleNode {
  public GlxExprAndNode(int id) {
    super(id);
  }

  public GlxExprAndNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
