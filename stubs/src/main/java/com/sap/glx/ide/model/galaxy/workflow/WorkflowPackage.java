/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface WorkflowPackage extends RefPackage {
    PackageDescriptor<WorkflowPackage> PACKAGE_DESCRIPTOR =
        new PackageDescriptor<WorkflowPackage>(WorkflowPackage.class);

    ConditionalSequenceConnectorContainsExpression getConditionalSequenceConnectorContainsExpression();

    CatchEventContainsExpression getCatchEventContainsExpression();

    InputMappingOfMappableObject getInputMappingOfMappableObject();

    OutputMappingOfMappableObject getOutputMappingOfMappableObject();

    ViewContainsMapping getViewContainsMapping();

    MiloopCharacteristicsContainsExpression getMiloopCharacteristicsContainsExpression();

    EmbeddedScopeContainsLoopCharcateristics getEmbeddedScopeContainsLoopCharcateristics();

    ScopeContainsScopeObjects getScopeContainsScopeObjects();
}
