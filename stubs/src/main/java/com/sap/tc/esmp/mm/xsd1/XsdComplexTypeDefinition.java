/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;

import java.util.Collection;

@Meta(composite = {"content", "attributeContents"})
public interface XsdComplexTypeDefinition extends XsdTypeDefinition {
    ClassDescriptor<RefClass, XsdComplexTypeDefinition> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, XsdComplexTypeDefinition>(XsdComplexTypeDefinition.class);

    void setName(String name);

    void setNamespace(String namespace);

    XsdComplexTypeContent getContent();

    void setContent(XsdParticle content);

    void setBaseTypeDefinition(XsdSimpleTypeDefinition baseTypeDefinition);

    void setDerivationMethod(XsdDerivationMethodEnum derivationMethod);

    void setAbstract(boolean isAbstract);

    void setMixed(boolean mixed);

    Collection<XsdAttributeGroupContent> getAttributeContents();
}
