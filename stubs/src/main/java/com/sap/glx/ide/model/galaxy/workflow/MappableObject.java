/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = {"inputMapping", "outputMapping"})
public interface MappableObject extends ScopeObject {
    Mapping getInputMapping();
}
