/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;

import java.util.Collection;

@Meta(composite = "contents")
public interface XsdAttributeGroupDefinition extends XsdAttributeGroupContent {
    Collection<XsdAttributeGroupContent> getContents();

    XsdAttributeGroupDefinition getReferencedAttributeGroupDefinition();
}
