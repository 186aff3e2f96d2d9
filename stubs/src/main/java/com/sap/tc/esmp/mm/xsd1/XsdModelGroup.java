/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;

import java.util.List;

@Meta(composite = "contents")
public interface XsdModelGroup extends XsdParticleContent, XsdTerm {
    List<XsdParticle> getContents();

    void setCompositor(XsdCompositorEnum compositor);
}
