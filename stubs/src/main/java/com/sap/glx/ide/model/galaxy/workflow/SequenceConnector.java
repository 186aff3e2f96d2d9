/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.moin.repository.core.Meta;

@Meta(opposite = {"source=outgoingConnectors", "target=incomingConnectors"})
public interface SequenceConnector extends ScopeObject {
    void setSource(ScopeObject source);

    void setTarget(ScopeObject target);
}
