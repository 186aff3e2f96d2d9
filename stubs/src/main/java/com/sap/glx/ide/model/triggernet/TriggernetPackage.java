/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.triggernet;

import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface TriggernetPackage extends RefPackage {
    PackageDescriptor<TriggernetPackage> PACKAGE_DESCRIPTOR =
        new PackageDescriptor<TriggernetPackage>(TriggernetPackage.class);

    RefClass getNetwork();

    RefClass getSubnet();
}
