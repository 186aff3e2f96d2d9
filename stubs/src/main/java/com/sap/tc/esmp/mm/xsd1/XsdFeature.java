/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefFeatured;

@Meta(composite = "annotation")
public interface XsdFeature extends XsdConcreteComponent {
    String getName();

    String getNamespace();

    XsdAnnotation getAnnotation();

    String getLexicalValue();

    /** The component that declares this feature locally (a particle or attribute use); null for a global one. */
    default XsdConcreteComponent getContainer() {
        RefFeatured composite = refImmediateComposite();
        return composite instanceof XsdConcreteComponent ? (XsdConcreteComponent) composite : null;
    }
}
