/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mmi.descriptors;

import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

/** Describes a metamodel package; its qualified name is the package interface's Java name. */
public class PackageDescriptor<P extends RefPackage> {
    private final String[] qualifiedName;

    public PackageDescriptor(Class<P> packageInterface) {
        this.qualifiedName = packageInterface.getName().split("\\.");
    }

    public String[] getQualifiedName() {
        return qualifiedName.clone();
    }
}
