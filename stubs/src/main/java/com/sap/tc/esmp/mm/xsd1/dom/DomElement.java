/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1.dom;

import com.sap.tc.moin.repository.core.Meta;

import java.util.List;

@Meta(composite = "children", opposite = "children=parent")
public interface DomElement extends DomNode {
    List<DomNode> getChildren();
}
