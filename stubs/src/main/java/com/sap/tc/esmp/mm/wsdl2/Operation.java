/* Stand-in for the modelling host's XSD/WSDL metamodel (see README). */
package com.sap.tc.esmp.mm.wsdl2;

import com.sap.tc.moin.repository.core.Meta;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

@Meta(composite = {"messages", "pattern", "styles"}, opposite = "serviceInterface=operations")
public interface Operation extends RefObject {
    String getName();

    Interface getServiceInterface();

    Collection<MessageReference> getMessages();

    MessageExchangePattern getPattern();

    Collection<OperationStyle> getStyles();
}
