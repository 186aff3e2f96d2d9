/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1.key;

import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface Qname extends RefObject {
    ClassDescriptor<RefClass, Qname> CLASS_DESCRIPTOR = new ClassDescriptor<RefClass, Qname>(Qname.class);

    String getName();

    void setName(String name);

    String getNamespace();

    void setNamespace(String namespace);
}
