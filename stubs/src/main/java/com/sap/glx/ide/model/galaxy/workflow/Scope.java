/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.glx.ide.model.galaxy.core.ModelElement;
import com.sap.tc.moin.repository.core.Meta;

import java.util.Collection;

@Meta(composite = "scopeObjects", opposite = "scopeObjects=scope")
public interface Scope extends ModelElement {
    Collection<ScopeObject> getScopeObjects();
}
