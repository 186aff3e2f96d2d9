/*
 * Narrows the references found by ExprReferencesIterator, including those inside nested function
 * invocations, to the ones whose getXsdFeature() is null.
 */
package com.sap.mapping.dtmodel.util.iterators;

import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.Reference;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Will iterate through every Reference met in the expression without XSD feature set
 */
public class ExprReferencesWithoutXsdFeatureIterator {

    public Iterator<Reference> create(Expression expression) {
        Set<Reference> collectedReferences = new HashSet<Reference>();

        Iterator<Reference> refIterator = new ExprReferencesIterator().create(expression);
        while (refIterator.hasNext()) {
            Reference ref = refIterator.next();
            // AbstractTransformationValidator reports an error when this filter yields any
            // reference at all.
            if (ref.getXsdFeature() == null) {
                collectedReferences.add(ref);
            }
        }

        return collectedReferences.iterator();
    }
}
