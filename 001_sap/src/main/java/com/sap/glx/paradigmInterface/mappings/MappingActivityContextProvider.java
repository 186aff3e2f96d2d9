/*
 * A mapping activity maps global context onto global context. The source is the full global
 * context, and the target is the same context built again with loop and process-instance variables
 * removed, so those never appear among targets.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.MappingActivity;
import com.sap.glx.paradigmInterface.util.ContextFactory;
import com.sap.glx.paradigmInterface.util.exceptions.ContextEvaluationException;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;

public class MappingActivityContextProvider {

	protected MappingContext createMappingContext(ContextFactory contextFactory, MappingActivity refObj)
			throws ContextEvaluationException {
		IContextObject[] sourceContext = contextFactory.createGlobalContextForMappableObject((MappableObject) refObj);
		IContextObject[] targetContext = contextFactory.createGlobalContextForMappableObject((MappableObject) refObj);
		targetContext = MappingContextProvider.filterLoopingAndProcessInstanceVars(targetContext);
		return new MappingContext(sourceContext, targetContext);
	}

}
