/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

public interface Partitionable {
    ModelPartition get___Partition();

    Connection get___Connection();

    MRI get___Mri();

    void assign___PartitionIncludingChildren(ModelPartition partition);
}
