/*
 * Wraps a Collaboration as a repository-backed artifact, with its DC taken from the host and its
 * id from the MOF id, and routes it to BPMN2CSVCOMPILER.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.workflow.Collaboration;
import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public class CollaborationArtifact extends MoinArtifact<Collaboration>{

	public CollaborationArtifact(final Collaboration object, IBuilderHost2 host) {
		super(object, host);
	}

	@Override
	public CompilerType handledBy() {
		return CompilerType.BPMN2CSVCOMPILER;
	}

}
