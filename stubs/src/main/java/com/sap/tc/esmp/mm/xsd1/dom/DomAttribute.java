/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1.dom;

import com.sap.tc.moin.repository.core.Meta;

import java.util.List;

@Meta(composite = "children", opposite = "children=parent")
public interface DomAttribute extends DomNode {
    String getName();

    void setName(String name);

    String getNamespace();

    void setNamespace(String namespace);

    List<DomNode> getChildren();
}
