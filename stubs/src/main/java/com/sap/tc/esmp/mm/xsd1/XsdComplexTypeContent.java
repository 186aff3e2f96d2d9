/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

public interface XsdComplexTypeContent extends XsdConcreteComponent {
}
