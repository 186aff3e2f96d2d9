/*
 * Stateless node subclass that keeps only what it inherits from SimpleNode.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprRootSelector extends SimpleNode {
  public GlxExprRootSelector(int id) {
    super(id);
  }

  public GlxExprRootSelector(GlxExprParser p, int id) {
    super(p, id);
  }

  /** Accept the visitor. **/
  public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
    // The static type of this selects visit(GlxExprRootSelector, Object), whose result is returned
    // unchanged.
    return visitor.visit(this, data);
  }
}
