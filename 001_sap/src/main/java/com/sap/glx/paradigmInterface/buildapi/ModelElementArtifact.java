/*
 * Wraps any model element as a repository-backed artifact routed to BPMN2CSVCOMPILER, the same
 * compiler used for collaboration artifacts.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.core.ModelElement;
import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public class ModelElementArtifact extends MoinArtifact<ModelElement>{

	public ModelElementArtifact(final ModelElement object, IBuilderHost2 host) {
		super(object, host);
	}

	@Override
	public CompilerType handledBy() {
		return CompilerType.BPMN2CSVCOMPILER;
	}

}
