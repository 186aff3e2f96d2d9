/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.textverticalization;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

/** A translatable text of a model element. */
public interface TranslatableTextFragment extends RefObject {
    String getTransUnitId();

    String getOriginalText();
}
