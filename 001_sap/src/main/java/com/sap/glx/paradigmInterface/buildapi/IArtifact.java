/*
 * Contract for build units: an identifier, the compiler kind that handles it, a payload, and
 * membership in a given DC.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public interface IArtifact<T> {
	String getIdentifier();
	CompilerType handledBy();
	T getObject();
	boolean isLocal(Object dc);
}
