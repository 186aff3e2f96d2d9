/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

/** select aliases from types or fixed elements where all entries hold. */
public class MQLQuery {
    public final SelectEntry[] select;
    public final FromEntry[] from;
    public final WhereEntry[] where;

    public MQLQuery(SelectEntry[] select, FromEntry[] from, WhereEntry[] where) {
        this.select = select;
        this.from = from;
        this.where = where;
    }
}
