/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

/** Partition reference: a partition name within a container. */
public record PRI(CRI cri, String partitionName) {
    public CRI getCri() {
        return cri;
    }

    public String getPartitionName() {
        return partitionName;
    }
}
