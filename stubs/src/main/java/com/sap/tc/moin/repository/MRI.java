/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

/** Model element reference: an element's MOF id within its partition. */
public record MRI(PRI pri, String mofId) {
    public PRI getPri() {
        return pri;
    }

    public String getMofId() {
        return mofId;
    }

    public String getContainerName() {
        return pri.getCri().getContainerName();
    }
}
