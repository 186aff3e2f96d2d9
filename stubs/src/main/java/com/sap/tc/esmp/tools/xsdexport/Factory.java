/* Stand-in for the modelling host's XSD exporter (see README). */
package com.sap.tc.esmp.tools.xsdexport;

import java.util.List;

public class Factory {
    public static Exporter getExporter(List<ExportListener> listeners) {
        return new TextExporter(listeners);
    }
}
