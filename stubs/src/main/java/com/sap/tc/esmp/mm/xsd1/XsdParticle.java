/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = "content")
public interface XsdParticle extends XsdComplexTypeContent, XsdConcreteComponent {
    XsdParticleContent getContent();

    void setContent(XsdParticleContent content);

    int getMinOccurs();

    void setMinOccurs(int minOccurs);

    /** -1 stands for unbounded. */
    int getMaxOccurs();

    void setMaxOccurs(int maxOccurs);

    /** The content as a term; a model group definition gives its (referenced) model group. */
    default XsdTerm getTerm() {
        XsdParticleContent content = getContent();
        if (content instanceof XsdModelGroupDefinition) {
            XsdModelGroupDefinition definition = (XsdModelGroupDefinition) content;
            if (definition.getReferencedModelGroupDefinition() != null) {
                definition = definition.getReferencedModelGroupDefinition();
            }
            return definition.getModelGroup();
        }
        return content instanceof XsdTerm ? (XsdTerm) content : null;
    }
}
