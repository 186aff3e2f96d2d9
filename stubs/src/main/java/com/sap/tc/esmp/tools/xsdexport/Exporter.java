/* Stand-in for the modelling host's XSD exporter (see README). */
package com.sap.tc.esmp.tools.xsdexport;

import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;

public interface Exporter {
    /** The element declaration with the types it uses, one schema document per target namespace. */
    Schema exportToTextSchema(XsdElementDeclaration element) throws ExportException;
}
