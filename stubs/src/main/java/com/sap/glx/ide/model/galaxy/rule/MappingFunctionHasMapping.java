/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefAssociation;

public interface MappingFunctionHasMapping extends RefAssociation {
    @Meta(end = "mapping")
    MappingFunction getMappingFunction(Mapping mapping);
}
