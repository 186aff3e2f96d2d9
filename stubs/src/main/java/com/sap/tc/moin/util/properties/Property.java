/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.util.properties;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

/** A key/value property of a model element. */
public interface Property extends RefObject {
    String getKey();

    String getValue();
}
