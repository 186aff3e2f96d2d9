/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefFeatured;

import java.util.Collection;

@Meta(composite = "anonymousTypeDefinition", opposite = "schema=elementDeclarations")
public interface XsdElementDeclaration extends XsdFeature, XsdParticleContent, XsdTerm {
    ClassDescriptor<RefClass, XsdElementDeclaration> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, XsdElementDeclaration>(XsdElementDeclaration.class);

    void setName(String name);

    void setNamespace(String namespace);

    void setTypeDefinition(XsdTypeDefinition typeDefinition);

    XsdTypeDefinition getAnonymousTypeDefinition();

    void setAnonymousTypeDefinition(XsdTypeDefinition anonymousTypeDefinition);

    XsdElementDeclaration getReferencedElementDeclaration();

    XsdFormEnum getForm();

    void setForm(XsdFormEnum form);

    Collection<XsdSchemaDocument> getSchema();

    /** The named type, else the anonymous one. */
    default XsdTypeDefinition getTypeDefinition() {
        XsdTypeDefinition named = (XsdTypeDefinition) refGetValue("typeDefinition");
        return named != null ? named : getAnonymousTypeDefinition();
    }

    /** The particle that holds this declaration, if any. */
    default XsdParticle getParticle() {
        RefFeatured composite = refImmediateComposite();
        return composite instanceof XsdParticle ? (XsdParticle) composite : null;
    }
}
