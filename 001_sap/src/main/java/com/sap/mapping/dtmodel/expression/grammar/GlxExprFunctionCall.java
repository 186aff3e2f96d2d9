/*
 * Node type that overrides jjtAccept so a visitor lands in its visit(GlxExprFunctionCall, Object)
 * overload, with the data argument passed through untouched.
 */
package com.sap.mapping.dtmodel.expression.grammar;

public class GlxExprFunctionCall extends SimpleNode{
    public GlxExprFunctionCall(int id) {
        super(id);
    }

    public GlxExprFunctionCall(GlxExprParser p, int id) {
        super(p, id);
    }


    /** Accept the visitor. **/
    @Override
    public Object jjtAccept(GlxExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
