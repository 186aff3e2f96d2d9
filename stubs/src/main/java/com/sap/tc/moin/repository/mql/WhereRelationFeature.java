/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

/** The element bound to alias is linked through its feature associationEnd to the one bound to otherAlias. */
public class WhereRelationFeature extends WhereEntry {
    public final String associationEnd;
    public final String otherAlias;

    public WhereRelationFeature(String alias, String associationEnd, String otherAlias) {
        super(alias);
        this.associationEnd = associationEnd;
        this.otherAlias = otherAlias;
    }
}
