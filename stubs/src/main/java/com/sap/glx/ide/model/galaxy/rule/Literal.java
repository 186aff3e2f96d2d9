/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;

public interface Literal extends Step {
    String getValue();

    void setValue(String value);

    XsdSimpleTypeDefinition getSimpleDataType();

    void setSimpleDataType(XsdSimpleTypeDefinition simpleDataType);
}
