/*
 * Node subclass with no state of its own; jjtAccept runs the visitor's GlxExprPathExpr overload
 * and returns its result.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprPathExpr extends SimpleNode
{
  public GlxExprPathExpr(int i)
  {
    super(i);
  }

  public GlxExprPathExpr(GlxExprParser p, int i)
  {
    super(p, i);
  }


  public Object jjtAccept(GlxExprParserVisitor visitor, Object data)
  {
    return visitor.visit(this, data);
  }
}
