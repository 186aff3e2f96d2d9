/* Stand-in for the modelling host's XSD exporter (see README). */
package com.sap.tc.esmp.tools.xsdexport;

public interface SchemaDocument {
    String getTargetNamespace();

    /** The location other documents import this one from. */
    String getSchemaLocation();

    /** The schema text. */
    Object get();
}
