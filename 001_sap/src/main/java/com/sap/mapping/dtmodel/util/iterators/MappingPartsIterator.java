/*
 * Flattens a mapping's tree of mapping parts into one set, made of each active root part and,
 * recursively, each of its active children.
 */
package com.sap.mapping.dtmodel.util.iterators;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MappingPartsIterator {

    public Iterator<MappingPart> create(Mapping mapping) {
        Set<MappingPart> parts = new HashSet<MappingPart>();

        for (MappingPart p : mapping.getActiveMappingParts()) {
            parts.addAll(getPartChildrenSubTree(p));
        }

        return parts.iterator();
    }

    private Collection<MappingPart> getPartChildrenSubTree(MappingPart rootPart) {
        Set<MappingPart> result = new HashSet<MappingPart>();
        result.add(rootPart);

        // The recursion follows only active children, so nothing below a part outside
        // getActiveChildren is ever visited.
        for (MappingPart part : rootPart.getActiveChildren()) {
            result.addAll(getPartChildrenSubTree(part));
        }

        return result;
    }
}
