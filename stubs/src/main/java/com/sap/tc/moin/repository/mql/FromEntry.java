/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

public abstract class FromEntry {
    public final String alias;

    protected FromEntry(String alias) {
        this.alias = alias;
    }
}
