/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.classes;

import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface ClassesPackage extends RefPackage {
    PackageDescriptor<ClassesPackage> PACKAGE_DESCRIPTOR =
        new PackageDescriptor<ClassesPackage>(ClassesPackage.class);
}
