/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

public class SelectAlias extends SelectEntry {
    public final String alias;

    public SelectAlias(String alias) {
        this.alias = alias;
    }
}
