/*
 * Supplies the initial artifacts a build starts from, given the host.
 */
package com.sap.glx.paradigmInterface.buildapi;

public interface ISeedProvider <T, A extends IArtifact<T>> {

	Iterable<A> getSeed(IBuilderHost2 host); 
	
}
