package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

/**
 * Postprocessor for IBuilderHost. IPostProcessor2 is the IBuilderHost2 counterpart and narrows the
 * thrown exception to BpemBuildException.
 */
public interface IPostProcessor {
	
	/**
	 * @return the type of compiler, this postprocessor wants to process
	 */
	public CompilerType postProcessesWhat();
	
	
	/**
	 * Classes implementing this interface can use this method to filter or process any feature (and its data-context) they subscribed for handling
	 * in a consumer role applied to the browsable postData.  
	 * @param host provides the reference to the current build results, so far, that they can be navigated, requested and modified from inside the postProcessor.
	 * @return 'true' if successfully applied this post processor, and 'false' if not
	 * @throws Exception
	 */
	public boolean postProcess(IBuilderHost host) throws Exception;
	
}
