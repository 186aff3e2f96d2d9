/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.util.properties.Property;

import java.util.List;

@Meta(composite = "properties", opposite = "functionInterface=functions")
public interface Function extends RefObject {
    FunctionInterface getFunctionInterface();

    boolean isDeprecated();

    List<Property> getProperties();
}
