/*
 * Artifact for an interface operation, routed to INTERFACECOMPILER.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public class InterfaceArtifact extends AbstractArtifact<InterfaceDescription> {

	public InterfaceArtifact(Object dc, InterfaceDescription data) {
		// Identified by the MOF id of the operation's service interface, so artifacts for
		// operations on the same interface are equal.
		super(dc, data.getOperation().getServiceInterface().refMofId(), data);
	}

	public InterfaceArtifact(Object dc, String id) {
		super(dc, id);
	}

	@Override
	public CompilerType handledBy() {
		return CompilerType.INTERFACECOMPILER;
	}


}
