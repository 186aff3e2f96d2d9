/*
 * Wraps a collaboration model as a build artifact and routes it to the DIAGRAMTOXMLCONVERTER
 * compiler type for diagram conversion.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.workflow.Collaboration;

/**
 * Artifact representing a galaxy collaboration model
 */
public class VisualizationArtifact extends MoinArtifact<Collaboration> {

	
	
	public VisualizationArtifact(Collaboration object, IBuilderHost2 host) {
		super(object, host);
	}

	@Override
	public CompilerTypes.CompilerType handledBy() {
		return CompilerTypes.CompilerType.DIAGRAMTOXMLCONVERTER;
	}

}
