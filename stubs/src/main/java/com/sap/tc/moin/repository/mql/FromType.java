/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

/** All elements of a type (the qualified name of its class), with or without its subtypes. */
public class FromType extends FromEntry {
    public final String[] qualifiedName;
    public final boolean exactTypeOnly;

    public FromType(String alias, String[] qualifiedName, boolean exactTypeOnly) {
        super(alias);
        this.qualifiedName = qualifiedName;
        this.exactTypeOnly = exactTypeOnly;
    }
}
