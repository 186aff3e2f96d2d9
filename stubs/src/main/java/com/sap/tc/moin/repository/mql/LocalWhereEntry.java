/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

/** A condition on an attribute of the element bound to the alias. */
public class LocalWhereEntry extends WhereEntry {
    public final WhereString condition;

    public LocalWhereEntry(String alias, WhereString condition) {
        super(alias);
        this.condition = condition;
    }
}
