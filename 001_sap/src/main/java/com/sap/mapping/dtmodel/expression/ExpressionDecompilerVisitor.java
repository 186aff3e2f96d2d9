package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;

/**
 * Expression Decompiler visitor . This visitor will decompile the expression
 * to a XPath notation.
 */

public class ExpressionDecompilerVisitor implements ExpressionVisitor, IDecompiler<EExpression> {

    /**
     * A token used for decompiling context items  .
     */
    private static final String CONTEXT_ITEM = ".";
    /**
     * A token used for decompiling an "else" keyword.
     */
    private static final String ELSE = " else ";
    /**
     * A token used for decompiling an "then" keyword.
     */
    private static final String THEN = " then ";
    /**
     * A token used for decompiling an if condition expression.
     */
    private static final String IF = "if ";
    /**
     * A token used for decompiling parent selectors.
     */
    private static final String PARENT_SELECTOR = "..";
    /**
     * A token used for separating the prefix from the local name of a cast type.
     */
    private static final String COLON = ":";

    /**
     * A token used for decompiling cast as.
     */
    private static final String CAST_AS = " cast as ";
    /**
     * A token used for decompiling function params lists.
     */
    private static final String COMMA = ",";

    /**
     * A token used for decompiling function params lists.
     */
    private static final String RIGHT_BRACKET = ")";

    /**
     * A token used for decompiling the expression.
     */
    private static final String LEFT_BRACKET = "(";

    /**
     * A token used when decompiling Xpath steps .
     */
    private static final String XPATH_SELECTOR = "/";

    /**
     * String buffer used for efficient string building.
     * Will hold the final decompiled expression.
     */
    private StringBuilder decompiled;

    /**
     * A map used to map from namespaces to  prefixes, for printing QName types and Functions.
     */
    private final Prefix2Namespace        prefix2namespace;

    public ExpressionDecompilerVisitor(final Prefix2Namespace prefix2namespace) {
        this.prefix2namespace = prefix2namespace;
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.IDecompiler#decompile(com.sap.mapping.dtmodel.expression.EExpression)
     */
    @Override
    public String decompile(final EExpression expression) {
        // A new builder is made on every call, so any nested expression needs its own visitor
        // instance. Otherwise that call would discard the text already built here.
        decompiled = new StringBuilder();
        // Steps are joined with "/". Steps a, b, c give "a/b/c/", and the trailing "/" is removed.
        // With no steps the result is "".
        for (final EStep step : expression.getSteps()) {
            step.accept(this);
            // after each step we need to append a separator
            decompiled.append(XPATH_SELECTOR);
        }
        // remove XPATH_SELECTOR
        removeLast();
        // Steps that append nothing, such as the root selector or a parse error, still get a
        // separator. Root then a gives "/a"; a, parse error, b give "a//b".
        return decompiled.toString();
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ELiteral)
     */
    @Override
    public void visit(final ELiteral literal) {
        String decompiledValue;
        // Compares QNames, so only exactly xsd:string is quoted. Other TEXT-cluster types, such as
        // anyURI, are written bare.
        if (literal.getContextObject().getType().getQName().equals(CtxObjTypeXsd.TYPE_STRING.getQName())) {
            // if the type is string then the decompiled expression should include quotes.
            decompiledValue = "\"" + literal.getContextObject().getDefaultValue() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            decompiledValue = literal.getContextObject().getDefaultValue();
        }
        decompiled.append(decompiledValue);
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EReference)
     */
    @Override
    public void visit(final EReference reference) {
        decompiled.append(ContextObjectUtils.getContextObjectName(reference.getContextObject()));
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EList)
     */
    @Override
    public void visit(final EList list) {
        decompiled.append(LEFT_BRACKET);
        decompileChildrenExpression(list);
        decompiled.append(RIGHT_BRACKET);
    }

    /**
     * Common logic required for decompiling  both EFunction and EList params.
     * @param container EFuncion or EList container holding parameter expressions
     */
    private void decompileChildrenExpression(final EExpressionContainer container) {
        // Without this check, removeLast would delete the "(" the caller just appended. Empty
        // children must give "f()" or "()".
        if (!container.getChildren().isEmpty()) {
            for (final EExpression child : container.getChildren()) {
                final String decompiledChild = new ExpressionDecompilerVisitor(prefix2namespace).decompile(child);
                decompiled.append(decompiledChild);
                decompiled.append(COMMA);
            }
            removeLast();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EFunction)
     */
    @Override
    public void visit(final EFunction function) {
        // Only the local name is written. The function's namespace prefix is dropped, unlike the
        // prefix of a cast type. Without a description the name as written is used.
        final FunctionDescription description = function.getFunctionDescription();
        decompiled.append((description != null ? description.getQName() : function.getQName()).getLocalPart()).append(LEFT_BRACKET);
        decompileChildrenExpression(function);
        decompiled.append(RIGHT_BRACKET);
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.IParseException)
     */
    @Override
    public void visit(final IParseException parseException) {
        // cannot decompile
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ECast)
     */
    @Override
    public void visit(final ECast cast) {
        final ExpressionDecompilerVisitor castDecompiler = new ExpressionDecompilerVisitor(prefix2namespace);
        // The cast operand is expected as the first child. For operand x and a type int whose
        // namespace maps to prefix p, the output is "x cast as p:int".
        decompiled.append(castDecompiler.decompile(cast.getChildren().get(0)));
        decompiled.append(CAST_AS);

        // append prefix, if the type's namespace has one
        final String prefix = prefix2namespace.getPrefix(cast.getContextObject().getType().getQName().getNamespaceURI());
        if (prefix != null) {
            decompiled.append(prefix).append(COLON);
        }
        decompiled.append(cast.getContextObject().getType().getQName().getLocalPart());
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ERootSelector)
     */
    @Override
    public void visit(final ERootSelector rootSelector) {
        // decompiled root selectors are not shown
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.EParent)
     */
    @Override
    public void visit(final EParent parent) {
        decompiled.append(PARENT_SELECTOR);
    }

    /*
     *  (non-Javadoc)
     * @see com.sap.mapping.dtmodel.expression.ExpressionVisitor#visit(com.sap.mapping.dtmodel.expression.ECondition)
     */
    @Override
    public void visit(final ECondition condition) {

        // Children are read by position: 0 is the condition, 1 the then branch, 2 the else branch.
        // The result is "if (c) then t else e", with only the condition in brackets.
        decompiled.append(IF).append(LEFT_BRACKET);
        ExpressionDecompilerVisitor conditionDecompiler = new ExpressionDecompilerVisitor(prefix2namespace);
        decompiled.append(conditionDecompiler.decompile(condition.getChildren().get(0)));

        decompiled.append(RIGHT_BRACKET).append(THEN);
        ExpressionDecompilerVisitor thenDecompiler = new ExpressionDecompilerVisitor(prefix2namespace);
        decompiled.append(thenDecompiler.decompile(condition.getChildren().get(1)));

        decompiled.append(ELSE);
        ExpressionDecompilerVisitor elseDecompiler = new ExpressionDecompilerVisitor(prefix2namespace);
        decompiled.append(elseDecompiler.decompile(condition.getChildren().get(2)));
    }

	@Override
	public void visit(EContextItem contextItem) {
		decompiled.append(CONTEXT_ITEM);
	}

    /**
     * Helper method to remove the last appended delimiter character.
     */
    private void removeLast() {
        // The builder is empty when there are no steps. Deleting at index -1 would throw.
        if (decompiled.length() > 0) {
            decompiled.deleteCharAt(decompiled.length() - 1);
        }
    }
}
