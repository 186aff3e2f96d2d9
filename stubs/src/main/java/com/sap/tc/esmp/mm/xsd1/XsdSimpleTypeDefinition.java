/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;

public interface XsdSimpleTypeDefinition extends XsdTypeDefinition, XsdComplexTypeContent {
    ClassDescriptor<RefClass, XsdSimpleTypeDefinition> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, XsdSimpleTypeDefinition>(XsdSimpleTypeDefinition.class);

    XsdSimpleTypeDefinition getBaseTypeDefinition();

    default boolean isAnySimpleType() {
        return "anySimpleType".equals(getName()) && "http://www.w3.org/2001/XMLSchema".equals(getNamespace());
    }

    /** The primitive type this type derives from: the last base before anySimpleType. */
    default XsdSimpleTypeDefinition getRootTypeDefinition() {
        XsdSimpleTypeDefinition type = this;
        while (type.getBaseTypeDefinition() != null && !type.getBaseTypeDefinition().isAnySimpleType()) {
            type = type.getBaseTypeDefinition();
        }
        return type;
    }
}
