/*
 * Narrows the flattened part set from MappingPartsIterator to the parts whose getTarget() returns
 * null. The result is a new HashSet, so each part appears once and iteration order is unspecified.
 */
package com.sap.mapping.dtmodel.util.iterators;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MappingPartsWithoutTargetIterator {

    public Iterator<MappingPart> create(Mapping mapping) {
        Set<MappingPart> collectedParts = new HashSet<MappingPart>();

        Iterator<MappingPart> partsIterator = new MappingPartsIterator().create(mapping);
        while (partsIterator.hasNext()) {
            MappingPart part = partsIterator.next();
            if (part.getTarget() == null) {
                collectedParts.add(part);
            }
        }

        return collectedParts.iterator();
    }
}
