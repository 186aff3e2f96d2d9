/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.triggernet;

import com.sap.glx.ide.model.classes.GalaxyClass;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

@Meta(composite = "galaxyClass")
public interface Subnet extends RefObject {
    void setName(String name);

    void setId(String id);

    Collection<GalaxyClass> getGalaxyClass();
}
