/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface DataContainer extends RefObject {
    ClassDescriptor<RefClass, DataContainer> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, DataContainer>(DataContainer.class);

    XsdElementDeclaration getXsdElementDeclaration();
}
