/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mmi.reflect;

/** Reflective access to an element's features by name; a many-valued feature gives its live list. */
public interface RefFeatured {
    Object refGetValue(String featureName);

    void refSetValue(String featureName, Object value);
}
