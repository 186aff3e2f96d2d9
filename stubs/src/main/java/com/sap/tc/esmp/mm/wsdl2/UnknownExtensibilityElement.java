/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.wsdl2;

import com.sap.tc.esmp.mm.xsd1.key.QnamedEntity;

public interface UnknownExtensibilityElement extends UnknownExtensibilityEntity, QnamedEntity {
    void setName(String name);

    void setNamespace(String namespace);
}
