/*
 * For a scope's own mapping, the source is the scope's context, built with a set of includes that
 * depends on whether the scope is a Task. The target is a copy of that source with loop and
 * process-instance variables removed.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.task.Task;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.paradigmInterface.util.ContextFactory;
import com.sap.glx.paradigmInterface.util.exceptions.ContextEvaluationException;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;

public class ScopeContextProvider {

	protected MappingContext createMappingContext(ContextFactory contextFactory, Scope scope)
			throws ContextEvaluationException {
		IContextObject[] sourceContext = contextFactory.mappingsContextFactory().createContextObjects(
				ContextFactory.getScopeContext(scope, getExpressionScope(scope)));
		IContextObject[] targetContext = new IContextObject[sourceContext.length];
		// A shallow copy, so source and target share the same context objects.
		System.arraycopy(sourceContext, 0, targetContext, 0, sourceContext.length);
		targetContext = MappingContextProvider.filterLoopingAndProcessInstanceVars(targetContext);
		return new MappingContext(sourceContext, targetContext);
	}

	/**
	 * Tasks use USER_RELEVANT_TASK_SCOPE_INCLUDES and every other scope uses
	 * DEFAULT_SCOPE_INCLUDES.
	 */
	private static ContextFactory.INCLUDE_SCOPE[] getExpressionScope(Scope scope) {
		if (scope instanceof Task) {
			return ContextFactory.USER_RELEVANT_TASK_SCOPE_INCLUDES;
		}
		return ContextFactory.DEFAULT_SCOPE_INCLUDES;
	}

}
