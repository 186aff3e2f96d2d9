/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.moin.repository.core.Meta;

import java.util.Collection;

@Meta(opposite = "boundaryEvents=activity")
public interface Activity extends MappableObject {
    Operation getOperation();

    Collection<BoundaryEvent> getBoundaryEvents();
}
