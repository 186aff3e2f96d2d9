/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.esmp.mm.xsd1.dom.DomAttribute;
import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefFeatured;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

@Meta(composite = "attributes")
public interface XsdTypeDefinition extends XsdConcreteComponent {
    ClassDescriptor<RefClass, XsdTypeDefinition> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, XsdTypeDefinition>(XsdTypeDefinition.class);

    String getName();

    String getNamespace();

    Collection<DomAttribute> getAttributes();

    /** The namespace of the type, else of the nearest enclosing component that has one. */
    default String getTargetNamespace() {
        for (RefFeatured component = this; component != null;
            component = component instanceof RefObject ? ((RefObject) component).refImmediateComposite() : null) {
            Object namespace = component.refGetValue("namespace");
            if (namespace != null) {
                return (String) namespace;
            }
        }
        return null;
    }

    default XsdTypeDefinition getBaseType() {
        return (XsdTypeDefinition) refGetValue("baseTypeDefinition");
    }
}
