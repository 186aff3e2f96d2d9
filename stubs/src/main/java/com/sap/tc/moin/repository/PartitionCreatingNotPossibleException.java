/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

public class PartitionCreatingNotPossibleException extends Exception {
    private static final long serialVersionUID = 1L;

    public PartitionCreatingNotPossibleException(String message) {
        super(message);
    }
}
