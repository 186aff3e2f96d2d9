/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.triggernet;

import com.sap.glx.ide.model.classes.SimpleType;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

@Meta(composite = {"subnet", "simpleType"})
public interface Network extends RefObject {
    Collection<Subnet> getSubnet();

    Collection<SimpleType> getSimpleType();
}
