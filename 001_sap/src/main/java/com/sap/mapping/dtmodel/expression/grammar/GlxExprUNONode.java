/*
 * Node type with no added fields; jjtAccept routes the visitor to visit(GlxExprUNONode, Object)
 * and returns its value.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprUNONode extends SimpleNode
{
  public GlxExprUNONode(int i)
  {
    super(i);
  }

  public GlxExprUNONode(GlxExprParser p, int i)
  {
    super(p, i);
  }


  public Object jjtAccept(GlxExprParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
