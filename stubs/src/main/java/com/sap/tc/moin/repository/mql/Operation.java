/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

public enum Operation {
    EQUAL
}
