/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.wsdl2;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

@Meta(composite = "address")
public interface Endpoint extends RefObject {
    EndpointAddress getAddress();
}
