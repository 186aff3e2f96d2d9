/*
 * Wraps a workflow Scope model object as a build artifact that is routed to the BPMN2CSVCOMPILER
 * compiler type.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.workflow.Scope;

/**
 * representation of a scope
 */
public class ScopeArtifact extends MoinArtifact<Scope> {

	public ScopeArtifact(Scope object, IBuilderHost2 host) {
		super(object, host);
	}

	@Override
	public CompilerTypes.CompilerType handledBy() {
		return CompilerTypes.CompilerType.BPMN2CSVCOMPILER;
	}

}
