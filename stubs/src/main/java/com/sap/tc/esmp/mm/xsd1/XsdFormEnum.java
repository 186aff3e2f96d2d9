/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

public enum XsdFormEnum {
    QUALIFIED, UNQUALIFIED;

    /** The literal name. */
    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
