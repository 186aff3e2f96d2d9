/*
 * Turns a mapping into a MappingContext. A finder locates the mapping's owning object, and its
 * type picks one of four providers. A ContextEvaluationException becomes a context with empty
 * source and target, while an owner of any other type yields null.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.ide.model.galaxy.workflow.MappableObject;
import com.sap.glx.ide.model.galaxy.workflow.MappingActivity;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.paradigmInterface.util.ContextFactory;
import com.sap.glx.paradigmInterface.util.exceptions.ContextEvaluationException;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.ArrayList;
import java.util.List;

public class MappingContextProvider {

	/**
	 * These and PROCESS_INSTANCE_ATTRIBUTES are the three local names that the filter below drops
	 * from target contexts.
	 */
	private static final Object		LOOP_CURRENT_COLL_ITEM;
	private static final Object		LOOP_NUMBER_OF_COMPLETED_ITERATIONS;
	private static final String		PROCESS_INSTANCE_ATTRIBUTES	= "ProcessInstanceAttributes";
	static {
		LOOP_CURRENT_COLL_ITEM = "currentCollectionItem";
		LOOP_NUMBER_OF_COMPLETED_ITERATIONS = "numberOfCompletedIterations";
	}

	public MappingContextProvider() {

	}

	public MappingContext getMappingContext(Mapping mapping) {
		try {
			return createMappingContext(mapping);
		} catch (ContextEvaluationException e) {
			return new MappingContext(IContextObject.EMPTY_CTX_ARRAY, IContextObject.EMPTY_CTX_ARRAY);
		}
	}

	/**
	 * MappingActivity is tested first, so a mapping activity goes to
	 * MappingActivityContextProvider even if it would also match a later check. A fresh provider
	 * is created for each call.
	 */
	private MappingContext createMappingContext(Mapping mapping) throws ContextEvaluationException {
		if (mapping == null) {
			throw new NullPointerException("mapping should not be null");
		}

		ContextFactory contextFactory = createCtxFactory(mapping);
		RefObject refObject = createFinder(mapping).find(mapping);
		if (refObject instanceof MappingActivity) {
			return new MappingActivityContextProvider().createMappingContext(contextFactory, (MappingActivity) refObject);
		} else if (refObject instanceof MappableObject) {
			return new MappableObjectContextProvider().createMappingContext(contextFactory, (MappableObject) refObject, mapping);
		} else if(refObject instanceof MappingFunction) {
			return new MappingFunctionContextProvider().createMappingContext(contextFactory, (MappingFunction)refObject);
		}else if(refObject instanceof Scope) {
			return new ScopeContextProvider().createMappingContext(contextFactory, (Scope)refObject);
		}
		return null;
	}

	/**
	 * Keeps the order of the remaining items and compares local names only, ignoring the
	 * namespace. For example, [a, currentCollectionItem, b, ProcessInstanceAttributes] becomes [a,
	 * b]. The input array is left unchanged, and an empty input gives an empty result.
	 */
	static IContextObject[] filterLoopingAndProcessInstanceVars(IContextObject[] context) {
		List<IContextObject> tmp = new ArrayList<IContextObject>(context.length);
		for (int i = 0; i < context.length; i++) {
			String name = context[i].getQName().getLocalPart();
			if (name.equals(LOOP_CURRENT_COLL_ITEM) || name.equals(LOOP_NUMBER_OF_COMPLETED_ITERATIONS)
					|| name.equals(PROCESS_INSTANCE_ATTRIBUTES)) {
				continue;
			}
			tmp.add(context[i]);
		}
		// toArray allocates a new array whenever the list is non-empty; for an empty list it
		// returns the shared empty array itself.
		return tmp.toArray(IContextObject.EMPTY_CTX_ARRAY);
	}

	private TransformationArtifactFinder createFinder(RefObject refObject) {
		return new TransformationArtifactFinder(refObject.get___Connection());
	}

	private ContextFactory createCtxFactory(RefObject refObject) {
		return ContextFactory.getInstance(refObject.get___Connection());
	}

}
