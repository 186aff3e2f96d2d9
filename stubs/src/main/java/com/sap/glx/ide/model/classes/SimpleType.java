/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.classes;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface SimpleType extends RefObject {
    SimpleTypesEnum getType();

    void setType(SimpleTypesEnum type);

    void setName(String name);
}
