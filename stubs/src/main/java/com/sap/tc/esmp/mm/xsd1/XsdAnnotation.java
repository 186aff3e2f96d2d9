/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.xsd1;

import com.sap.tc.esmp.mm.xsd1.dom.DomElement;
import com.sap.tc.moin.repository.core.Meta;

import java.util.Collection;

@Meta(composite = {"applicationInformation", "userInformation"})
public interface XsdAnnotation extends XsdConcreteComponent {
    Collection<DomElement> getApplicationInformation();

    Collection<DomElement> getUserInformation();
}
