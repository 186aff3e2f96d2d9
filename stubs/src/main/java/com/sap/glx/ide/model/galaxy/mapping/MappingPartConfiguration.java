/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface MappingPartConfiguration extends RefObject {
    ClassDescriptor<RefClass, MappingPartConfiguration> CLASS_DESCRIPTOR =
        new ClassDescriptor<RefClass, MappingPartConfiguration>(MappingPartConfiguration.class);

    String getParentTextNodeExpression();

    void setParentTextNodeExpression(String parentTextNodeExpression);

    boolean isHidden();

    void setHidden(boolean hidden);

    boolean isTargetTextNode();

    void setTargetTextNode(boolean targetTextNode);
}
