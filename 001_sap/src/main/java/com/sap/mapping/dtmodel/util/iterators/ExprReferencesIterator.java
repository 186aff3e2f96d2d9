/*
 * Collects the Reference steps of an expression into a set and returns an iterator over that set.
 * A Reference step is added directly. A FunctionInvocation step is expanded through
 * ReferencesInFunctionFinvocationIterator, which walks the invocation's parameter mapping parts
 * and calls back into this class for each part's expression, so references nested in invocations
 * at any depth are gathered. Duplicates collapse in the HashSet, and iteration order is
 * unspecified.
 */
package com.sap.mapping.dtmodel.util.iterators;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.Step;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Will iterate through every Reference met in the Expression
 */
public class ExprReferencesIterator {

    public Iterator<Reference> create(Expression expression) {
        Set<Reference> references = new HashSet<Reference>();

        // Steps that are neither a Reference nor a FunctionInvocation add nothing.
        for (Step step : expression.getSteps()) {
            if (step instanceof Reference) {
                references.add((Reference)step);
            } else if (step instanceof FunctionInvocation) {
                references.addAll(collectReferencesInFunctionInvocation((FunctionInvocation)step));
            }
        }

        return references.iterator();
    }

    private Collection<Reference> collectReferencesInFunctionInvocation(FunctionInvocation invocation) {
        Set<Reference> collectedReferences = new HashSet<Reference>();

        Iterator<Reference> refsIterator = new ReferencesInFunctionFinvocationIterator().create(invocation);
        while (refsIterator.hasNext()) {
            collectedReferences.add(refsIterator.next());
        }

        return collectedReferences;
    }
}
