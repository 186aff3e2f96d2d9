/*
 * Parse-tree node type that adds no state; its jjtAccept hands the visitor this node and the
 * caller's data.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprAddNode extends SimpleNode {
  public GlxExprAddNode(int id) {
    super(id);
  }

  public GlxExprAddNode(GlxExprParser p, int id) {
    super(p, id);
  }


  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
