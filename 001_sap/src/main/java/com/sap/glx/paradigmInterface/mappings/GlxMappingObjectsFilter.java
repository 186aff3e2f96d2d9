/*
 * Tells the mapping persistency layer that TaskInput is the root element and that only the four
 * child names in TASK_PARAMS_TO_SHOW are kept.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.mapping.dtmodel.persistency.IMappingObjectsFilter;

import java.util.HashSet;
import java.util.Set;

public class GlxMappingObjectsFilter implements IMappingObjectsFilter {
	
	public static final Set<String> TASK_PARAMS_TO_SHOW = new HashSet<String>();
	
	static {
		TASK_PARAMS_TO_SHOW.add("UIRequest");
		TASK_PARAMS_TO_SHOW.add("TextVariables");
		TASK_PARAMS_TO_SHOW.add("TaskInputExtension");
		TASK_PARAMS_TO_SHOW.add("TaskAttributes");
	}

	/**
	 * Returns the shared static set itself, so a change through either reference affects every
	 * instance.
	 */
	public Set<String> childrenElementNames() {
		return TASK_PARAMS_TO_SHOW;
	}

	public String rootElementName() {
		return "TaskInput";
	}

}
