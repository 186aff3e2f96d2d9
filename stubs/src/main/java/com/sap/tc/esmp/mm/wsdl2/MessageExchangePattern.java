/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.wsdl2;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface MessageExchangePattern extends RefObject {
    PredefinedMessageExchangePatternEnumEnum getKind();
}
