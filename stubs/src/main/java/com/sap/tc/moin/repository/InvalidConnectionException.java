/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

public class InvalidConnectionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidConnectionException(String message) {
        super(message);
    }
}
