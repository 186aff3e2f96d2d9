/*
 * Gathers every Reference used in the parameter mapping of a function invocation.
 * MappingPartsIterator supplies each part of that mapping, and ExprReferencesIterator scans the
 * part's expression. That iterator comes back here for any invocation inside the expression, and
 * this mutual recursion is how references in nested invocations are reached. The results from all
 * parts are merged into one set.
 */
package com.sap.mapping.dtmodel.util.iterators;

import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.Reference;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Will iterate through every Reference met in the Parameter Mapping of FunctionInvocation
 */
public class ReferencesInFunctionFinvocationIterator {

    public Iterator<Reference> create(FunctionInvocation invocation) {
        Set<Reference> collectedReferences = new HashSet<Reference>();

        Iterator<MappingPart> partsIterator = new MappingPartsIterator().create(invocation.getParameterMapping());
        while (partsIterator.hasNext()) {
            collectedReferences.addAll(collectMappingPartReferences(partsIterator.next()));
        }

        return collectedReferences.iterator();
    }

    private Collection<Reference> collectMappingPartReferences(MappingPart part) {
        Set<Reference> collectedReferences = new HashSet<Reference>();

        Iterator<Reference> refIterator = new ExprReferencesIterator().create(part.getExpression());
        while (refIterator.hasNext()) {
            collectedReferences.add(refIterator.next());
        }

        return collectedReferences;
    }
}
