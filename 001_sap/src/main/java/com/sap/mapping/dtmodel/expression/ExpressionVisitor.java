package com.sap.mapping.dtmodel.expression;

/**
 * An ExpressionVisitor implements the visitor logic for the expression tree,
 * allowing different operations on expressions (eg. compiler, decompiler)
 */
public interface ExpressionVisitor {

    /**
     * Visits the expression literal.
     *
     * @param literal Expression literal
     */
    void visit(ELiteral literal);

    /**
     * Visits the expression reference.
     *
     * @param reference Expression reference
     */
    void visit(EReference reference);

    /**
     * Visits the expression list.
     *
     * @param list Expression list
     */
    void visit(EList list);

    /**
     * Visits the expression's function
     *
     * @param function Expression function
     */
    void visit(EFunction function);

    /**
     * Visits the expression's parse exception.
     *
     * @param parseException Expression parse exception
     */
    void visit(IParseException parseException);

    /**
     * Visits the expression's cast.
     *
     * @param cast Expression cast
     */
    void visit(ECast cast);

    /**
     * Visits the expression's root selector.
     *
     * @param rootSelector Expression's root selector
     */
    void visit(ERootSelector rootSelector);

    /**
     * Visits the expression's parent.
     *
     * @param parent Expression parent
     */
    void visit(EParent parent);

    /**
     * Visits the expression's condition.
     *
     * @param condition Expression condition
     */
    void visit(ECondition condition);

	/**
	 * Visits a context-item step. Every visitor must implement this method along with the others;
	 * the XPath text builder writes it as ".".
	 */
	void visit(EContextItem contextItem);
}
