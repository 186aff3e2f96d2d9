/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.mapping;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface Nsprefix extends RefObject {
    String getPrefix();

    void setPrefix(String prefix);

    String getNamespace();

    void setNamespace(String namespace);
}
