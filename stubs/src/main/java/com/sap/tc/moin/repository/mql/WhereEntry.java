/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

public abstract class WhereEntry {
    public final String alias;

    protected WhereEntry(String alias) {
        this.alias = alias;
    }
}
