/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.esmp.mm.xsd1.XsdFeature;

public interface TypedStep extends Step {
    XsdFeature getXsdFeature();

    void setXsdFeature(XsdFeature xsdFeature);
}
