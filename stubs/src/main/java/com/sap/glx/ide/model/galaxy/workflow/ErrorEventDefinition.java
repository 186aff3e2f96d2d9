/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.esmp.mm.wsdl2.Fault;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;

public interface ErrorEventDefinition extends EventDefinition {
    Fault getWsdlFault();

    XsdElementDeclaration getParameter();

    boolean isTechnical();

    boolean isEscalation();
}
