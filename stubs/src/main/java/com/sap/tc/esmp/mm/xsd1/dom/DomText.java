/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1.dom;

import com.sap.tc.moin.repository.core.Meta;

@Meta(opposite = "parent=children")
public interface DomText extends DomNode {
    String getData();

    void setData(String data);

    void setParent(DomNode parent);
}
