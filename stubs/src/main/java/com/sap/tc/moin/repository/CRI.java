/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

/** Container (development component) reference. */
public record CRI(String containerName) {
    public String getContainerName() {
        return containerName;
    }
}
