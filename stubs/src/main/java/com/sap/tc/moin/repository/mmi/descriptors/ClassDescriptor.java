/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository.mmi.descriptors;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

/** Describes a metamodel class; its qualified name is the metamodel interface's Java name. */
public class ClassDescriptor<C, I extends RefObject> {
    private final String[] qualifiedName;

    public ClassDescriptor(Class<I> metamodelInterface) {
        this.qualifiedName = metamodelInterface.getName().split("\\.");
    }

    public String[] getQualifiedName() {
        return qualifiedName.clone();
    }
}
