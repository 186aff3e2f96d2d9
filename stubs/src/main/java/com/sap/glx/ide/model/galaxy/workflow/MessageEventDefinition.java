/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.esmp.mm.wsdl2.Operation;

public interface MessageEventDefinition extends EventDefinition {
    Operation getOperation();

    String getOriginalName();
}
