/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface MappingPackage extends RefPackage {
    PackageDescriptor<MappingPackage> PACKAGE_DESCRIPTOR =
        new PackageDescriptor<MappingPackage>(MappingPackage.class);

    MappingPartContainsExpression getMappingPartContainsExpression();
}
