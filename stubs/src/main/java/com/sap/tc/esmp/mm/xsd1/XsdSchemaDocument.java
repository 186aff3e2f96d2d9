/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

@Meta(composite = "elementDeclarations", opposite = "elementDeclarations=schema")
public interface XsdSchemaDocument extends RefObject {
    Collection<XsdElementDeclaration> getElementDeclarations();
}
