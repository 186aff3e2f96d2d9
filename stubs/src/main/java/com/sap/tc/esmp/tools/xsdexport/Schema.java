/* Stand-in for the modelling host's XSD exporter (see README). */
package com.sap.tc.esmp.tools.xsdexport;

public interface Schema {
    /** The document that declares the exported element. */
    SchemaDocument getRootSchemaDocument();

    /** All documents, the root one included. */
    Iterable<SchemaDocument> getSchemaDocuments();
}
