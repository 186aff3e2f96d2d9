/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mmi.reflect;

import com.sap.tc.moin.repository.Partitionable;

public interface RefObject extends RefBaseObject, RefFeatured, Partitionable {
    RefFeatured refImmediateComposite();

    void refDelete();
}
