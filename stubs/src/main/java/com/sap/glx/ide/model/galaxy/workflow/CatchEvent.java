/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = {"trigger", "expression"})
public interface CatchEvent extends Event {
    EventDefinition getTrigger();
}
