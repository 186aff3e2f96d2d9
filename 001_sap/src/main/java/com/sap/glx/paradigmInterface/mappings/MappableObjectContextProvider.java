/*
 * Builds the source and target contexts for a mapping attached to a mappable object. The direction
 * depends on whether the mapping is the object's input mapping. An input mapping reads the global
 * context and writes the object's request or response context. Any other mapping reads the
 * object's local context and writes the global context, minus loop and process-instance variables.
 * A failed local lookup becomes an empty array, while a failure building the global context
 * propagates.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.workflow.EndEvent;
import com.sap.glx.ide.model.galaxy.workflow.ErrorEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.IntermediateCatchEvent;
import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.StartEvent;
import com.sap.glx.paradigmInterface.util.ContextFactory;
import com.sap.glx.paradigmInterface.util.exceptions.ContextEvaluationException;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;

public class MappableObjectContextProvider {

	protected MappingContext createMappingContext(ContextFactory contextFactory, MappableObject mappableObject,
			Mapping mapping) throws ContextEvaluationException {
		IContextObject[] sourceContext = null;
		IContextObject[] targetContext = null;
		// Built first because both branches need it: as the source of an input mapping and as the
		// filtered target otherwise.
		IContextObject[] globalContext = contextFactory.createGlobalContextForMappableObject(mappableObject);

		if (isInputMapping(mapping, mappableObject)) {
			sourceContext = globalContext;
			targetContext = getInputLocalContext(mappableObject, contextFactory);
		} else {
			sourceContext = getOuputLocalContext(mappableObject, contextFactory);
			targetContext = MappingContextProvider.filterLoopingAndProcessInstanceVars(globalContext);
		}

		return new MappingContext(sourceContext, targetContext);
	}

	/**
	 * Reference comparison: only the very object returned by getInputMapping counts as the input
	 * mapping.
	 */
	private boolean isInputMapping(Mapping mapping, MappableObject mappableObject) {
		return mappableObject.getInputMapping() == mapping;
	}

	/**
	 * Start and catch events expose only their request context. Other objects expose their
	 * response context followed by the global context. For example, 3 response objects and 4
	 * global ones give 7, with the response objects first.
	 */
	private IContextObject[] getOuputLocalContext(MappableObject mappableObject, ContextFactory contextFactory) {
		try {
			IContextObject[] result = null;
			if (mappableObject instanceof StartEvent || mappableObject instanceof IntermediateCatchEvent) {
				result = contextFactory.createRequestContextForMappableObject(mappableObject);
			} else {
				IContextObject[] context = contextFactory.createResponseContextForMappableObject(mappableObject);
				IContextObject[] globalContext = contextFactory.createGlobalContextForMappableObject(mappableObject);
				result = new IContextObject[context.length + globalContext.length];
				System.arraycopy(context, 0, result, 0, context.length);
				System.arraycopy(globalContext, 0, result, context.length, globalContext.length);
			}
			return result;
		} catch (ContextEvaluationException e) {
			return IContextObject.EMPTY_CTX_ARRAY;
		}
	}

	private IContextObject[] getInputLocalContext(MappableObject mappableObject, ContextFactory contextFactory) {
		try {
			if (useRequest(mappableObject)) {
				return contextFactory.createRequestContextForMappableObject(mappableObject);
			} else {
				return contextFactory.createResponseContextForMappableObject(mappableObject);
			}
		} catch (ContextEvaluationException e) {
			return IContextObject.EMPTY_CTX_ARRAY;
		}
	}

	/**
	 * The request is used for every object except intermediate catch events and end events whose
	 * result is not an ErrorEventDefinition. For example, an end event with an error result uses
	 * the request, while a plain end event or any catch event uses the response.
	 */
	private boolean useRequest(MappableObject mappableObject) {
		return (!(mappableObject instanceof EndEvent) || ((EndEvent) mappableObject).getResult() instanceof ErrorEventDefinition)
				&& !(mappableObject instanceof IntermediateCatchEvent);
	}
}
