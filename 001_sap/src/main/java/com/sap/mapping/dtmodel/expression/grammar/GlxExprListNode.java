/*
 * Node type with no added fields; a visitor reaches its GlxExprListNode overload through
 * jjtAccept, with data passed along.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprListNode extends SimpleNode {
  public GlxExprListNode(int id) {
    super(id);
  }

  public GlxExprListNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
