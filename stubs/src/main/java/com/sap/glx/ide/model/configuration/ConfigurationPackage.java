/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.configuration;

import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface ConfigurationPackage extends RefPackage {
    PackageDescriptor<ConfigurationPackage> PACKAGE_DESCRIPTOR =
        new PackageDescriptor<ConfigurationPackage>(ConfigurationPackage.class);
}
