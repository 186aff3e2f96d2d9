/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.classes;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface GalaxyClass extends RefObject {
    String getName();
}
