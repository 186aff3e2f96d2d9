/*
 * Node type that keeps no state beyond what SimpleNode provides.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprMarkedPathExpr extends SimpleNode {
  public GlxExprMarkedPathExpr(int id) {
    super(id);
  }

  public GlxExprMarkedPathExpr(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
      // Because this is a GlxExprMarkedPathExpr here, the visitor's matching overload runs and its
      // result is returned as is.
      return visitor.visit(this, data);
    }
}
