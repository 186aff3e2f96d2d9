/*
 * Parse-tree node for an xmlns namespace declaration; jjtAccept sends each visitor to its
 * GlxExprXmlNS overload.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprXmlNS extends SimpleNode {
  public GlxExprXmlNS(int id) {
    super(id);
  }

  public GlxExprXmlNS(GlxExprParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. */
  @Override
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    return visitor.visit(this, data);
  }
}
