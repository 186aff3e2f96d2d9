/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.wsdl2;

public enum PredefinedOperationStyleEnumEnum {
    RPC
}
