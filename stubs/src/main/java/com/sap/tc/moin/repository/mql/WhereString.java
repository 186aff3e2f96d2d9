/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mql;

public class WhereString {
    public final String attribute;
    public final Operation operation;
    public final String value;

    public WhereString(String attribute, Operation operation, String value) {
        this.attribute = attribute;
        this.operation = operation;
        this.value = value;
    }
}
