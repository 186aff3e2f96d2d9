/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.tc.moin.repository.core.Meta;

@Meta(composite = "parameterMapping")
public interface FunctionInvocation extends Step {
    FunctionInterface getFunctionInterface();

    void setFunctionInterface(FunctionInterface functionInterface);

    Mapping getParameterMapping();

    void setParameterMapping(Mapping parameterMapping);
}
