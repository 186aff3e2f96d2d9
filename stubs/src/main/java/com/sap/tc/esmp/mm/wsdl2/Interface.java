/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.wsdl2;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;
import java.util.List;

@Meta(composite = {"operations", "extensibilityEntities"}, opposite = "operations=serviceInterface")
public interface Interface extends RefObject {
    ClassDescriptor<RefClass, Interface> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, Interface>(Interface.class);

    String getName();

    String getNamespace();

    Collection<Operation> getOperations();

    List<UnknownExtensibilityEntity> getExtensibilityEntities();

    Collection<Service> getService();
}
