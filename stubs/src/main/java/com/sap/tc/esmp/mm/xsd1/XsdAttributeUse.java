/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = "content")
public interface XsdAttributeUse extends XsdAttributeGroupContent {
    XsdAttributeDeclaration getContent();
}
