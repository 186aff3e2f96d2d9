/*
 * Node type with no state of its own, constructible with or without a parser argument.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprForwardStep extends SimpleNode {
  public GlxExprForwardStep(int id) {
    super(id);
  }

  public GlxExprForwardStep(GlxExprParser p, int id) {
    super(p, id);
  }


  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    // The static type of this selects the GlxExprForwardStep overload in the visitor.
    return visitor.visit(this, data);
  }
}
