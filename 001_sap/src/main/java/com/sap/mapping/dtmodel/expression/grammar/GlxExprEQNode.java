/*
 * Node kind with no added fields; jjtAccept sends a visitor to its visit(GlxExprEQNode, Object)
 * overload and returns the result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprEQNode extends SimpleNode {
  public GlxExprEQNode(int id) {
    super(id);
  }

  public GlxExprEQNode(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
