/* Stand-in for the modelling host's model repository API (in-memory, see README). */
package com.sap.tc.moin.repository;

import com.sap.tc.moin.repository.commands.CommandStack;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefBaseObject;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;
import com.sap.tc.moin.repository.mql.MQLProcessor;

public interface Connection {
    <T> T createElement(Class<T> metamodelInterface);

    <T extends RefObject> T createElement(ClassDescriptor<?, T> descriptor);

    RefClass getClass(ClassDescriptor<?, ?> descriptor);

    <P extends RefPackage> P getPackage(PackageDescriptor<P> descriptor);

    RefPackage getPackage(String containerName, String[] path);

    RefBaseObject getElement(MRI mri);

    ModelPartition getPartition(PRI pri);

    ModelPartition createPartition(PRI pri) throws PartitionCreatingNotPossibleException;

    MQLProcessor getMQLProcessor();

    Session getSession();

    CommandStack getCommandStack();

    void save();

    void revert();
}
