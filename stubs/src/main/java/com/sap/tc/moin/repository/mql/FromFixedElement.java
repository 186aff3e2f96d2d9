/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

import com.sap.tc.moin.repository.MRI;

/** One given element. */
public class FromFixedElement extends FromEntry {
    public final MRI element;

    public FromFixedElement(String alias, MRI element) {
        super(alias);
        this.element = element;
    }
}
