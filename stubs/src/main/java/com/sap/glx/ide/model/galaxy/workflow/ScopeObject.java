/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.glx.ide.model.galaxy.core.ModelElement;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

@Meta(opposite = {"scope=scopeObjects", "outgoingConnectors=source", "incomingConnectors=target"})
public interface ScopeObject extends ModelElement {
    Scope getScope();

    void setScope(Scope scope);

    RefObject getLane();

    void setLane(RefObject lane);

    void setOriginalName(String originalName);

    void setOriginalDocumentation(String originalDocumentation);

    Collection<SequenceConnector> getOutgoingConnectors();

    Collection<SequenceConnector> getIncomingConnectors();
}
