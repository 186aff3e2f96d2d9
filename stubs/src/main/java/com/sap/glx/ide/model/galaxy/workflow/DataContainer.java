/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;

/** A data object, view, role or text variable: a scope object, found through its scope. */
public interface DataContainer extends ScopeObject {
    ClassDescriptor<RefClass, DataContainer> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, DataContainer>(DataContainer.class);

    XsdElementDeclaration getXsdElementDeclaration();
}
