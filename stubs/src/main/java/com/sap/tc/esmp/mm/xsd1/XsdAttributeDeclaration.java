/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = "anonymousTypeDefinition")
public interface XsdAttributeDeclaration extends XsdFeature {
    void setTypeDefinition(XsdSimpleTypeDefinition typeDefinition);

    XsdTypeDefinition getAnonymousTypeDefinition();

    XsdAttributeDeclaration getReferencedAttributeDeclaration();

    XsdFormEnum getForm();

    /** The named type, else the anonymous one. */
    default XsdSimpleTypeDefinition getTypeDefinition() {
        Object named = refGetValue("typeDefinition");
        return (XsdSimpleTypeDefinition) (named != null ? named : getAnonymousTypeDefinition());
    }
}
