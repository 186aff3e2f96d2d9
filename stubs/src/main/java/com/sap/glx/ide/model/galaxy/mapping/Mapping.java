/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Meta(composite = {"mappingParts", "nsPrefixes"})
public interface Mapping extends RefObject {
    ClassDescriptor<RefClass, Mapping> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, Mapping>(Mapping.class);

    List<MappingPart> getMappingParts();

    Collection<Nsprefix> getNsPrefixes();

    /** The enabled parts. */
    default Collection<MappingPart> getActiveMappingParts() {
        List<MappingPart> result = new ArrayList<MappingPart>();
        for (MappingPart part : getMappingParts()) {
            if (part.isEnabled()) {
                result.add(part);
            }
        }
        return result;
    }
}
