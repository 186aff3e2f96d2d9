/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.key.Qname;
import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = "qName")
public interface Reference extends Step {
    XsdFeature getXsdFeature();

    void setXsdFeature(XsdFeature xsdFeature);

    void setQName(Qname qName);
}
