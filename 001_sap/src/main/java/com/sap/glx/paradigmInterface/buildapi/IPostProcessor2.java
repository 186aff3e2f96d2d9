package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

/**
 * postProcessesWhat names a compiler type. The host's getPostProcessorData takes that same
 * CompilerType to give back the data stored for it.
 */
public interface IPostProcessor2 {
	
	/**
	 * @return the type of compiler, this postprocessor wants to process
	 */
	public CompilerType postProcessesWhat();
	
	/**
	 * Postprocessors, in consumer role, work with those compiler features and postProcess one or more features per single compiler. 
	 * @param host provides the reference to the current build results, so far, that they can be navigated, requested and modified from inside the postProcessor.
	 * @return 'true' if successfully applied this post processor, and 'false' if not
	 * @throws BpemBuildException if more specific errors (such as messageId, original exception,...) should escalate. 
	 */
	public boolean postProcess(IBuilderHost2 host) throws BpemBuildException;
	
}
