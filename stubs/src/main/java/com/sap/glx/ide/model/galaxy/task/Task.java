/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.task;

import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.tc.esmp.mm.wsdl2.Interface;

public interface Task extends Scope {
    Interface getInsideOutInterface();
}
