/*
 * Wraps a reporting definition as an artifact for REPORTINGDEFINITIONCOMPILER, taking its DC from
 * an IBuilderHost and its identifier from the definition's MOF id.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.processsupplements.ReportingDefinition;
import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public class ReportingDefinitionArtifact extends AbstractArtifact<ReportingDefinition> {

	public ReportingDefinitionArtifact(ReportingDefinition reporting, IBuilderHost host) {
		super(host.getDCIdentifier(reporting), reporting.refMofId(), reporting);
	}
	
	@Override
	public CompilerType handledBy() {
		return CompilerType.REPORTINGDEFINITIONCOMPILER;
	}

}
