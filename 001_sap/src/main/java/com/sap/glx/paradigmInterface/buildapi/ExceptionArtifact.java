/*
 * Wraps an error event definition as a repository-backed artifact, with its DC taken from the host
 * and its id from the MOF id, and routes it to EXCEPTIONCOMPILER.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.workflow.ErrorEventDefinition;
import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public class ExceptionArtifact extends MoinArtifact<ErrorEventDefinition>{

	public ExceptionArtifact(final ErrorEventDefinition object, IBuilderHost2 host) {
		super(object, host);
	}

	@Override
	public CompilerType handledBy() {
		return CompilerType.EXCEPTIONCOMPILER;
	}

}
