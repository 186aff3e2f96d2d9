/* Stand-in for the modelling host's XSD exporter (see README). */
package com.sap.tc.esmp.tools.xsdexport;

import com.sap.tc.esmp.mm.xsd1.XsdConcreteComponent;

import commonj.sdo.DataObject;

/** Told of each exported declaration and type; what it sets on the data object is written as its attributes. */
public interface ExportListener {
    void exported(XsdConcreteComponent component, DataObject dataObject);
}
