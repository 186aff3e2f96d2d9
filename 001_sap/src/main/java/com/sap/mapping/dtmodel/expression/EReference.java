/*
 * The base reference step, holding a context object and XPath text that are fixed at construction
 * and may be null. Subclasses for the context item, the parent and the root reuse this storage.
 */
package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.expression.grammar.Token;
import com.sap.mapping.dtmodel.mapping.IContextObject;

/**
 * Represents the base step class for reference steps.
 * 
 * 
 */
public class EReference extends EAbstractStep {

    private final IContextObject contextObject;
    private final String         xpath;

    public EReference(Token token, IContextObject contextObject, String xpath) {
        super(token);
        this.contextObject = contextObject;
        this.xpath = xpath;
    }

    public String getXPath() {
        return xpath;
    }

    public IContextObject getContextObject() {
        return contextObject;
    }

    @Override
    public String toString() {
        // Only the XPath is printed, so references with different context objects can print the
        // same.
        return "Reference[" + "xpath=" + xpath + "]";
    }

    public void accept(ExpressionVisitor visitor) {
        visitor.visit(this);
    }

}
