/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.actions;

import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface ActionsPackage extends RefPackage {
    PackageDescriptor<ActionsPackage> PACKAGE_DESCRIPTOR =
        new PackageDescriptor<ActionsPackage>(ActionsPackage.class);
}
