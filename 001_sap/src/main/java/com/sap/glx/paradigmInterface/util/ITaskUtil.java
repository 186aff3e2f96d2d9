/*
 * Holds the names shared by task modelling: the task interface and its operation, the input and
 * output message types, and the data-flow objects, views and process roles. Internal data-object
 * names are built by appending INTERNAL_SUFFIX to a view or role name. Paths into the task input
 * message appear both as lists of segments and as slash-joined strings.
 */
package com.sap.glx.paradigmInterface.util;

import java.util.Arrays;
import java.util.List;

public interface ITaskUtil {

	/**
	 * Boolean.getBoolean reads the system property once, when the interface is initialised; it is
	 * true only if the property equals "true" ignoring case, and false when unset.
	 */
	boolean ENABLE_TASK_FLOW_VISUALIZATION = Boolean.getBoolean("com.sap.glx.ide.task.visualization.enabled");

	String INTERNAL_SUFFIX = "Internal";

	// Interface
	String TASK_INTERFACE_NAME = "TaskInterface";
	String TASK_INTERFACE_OPERATION_NAME = "Start";

	// XSD Element
	String OUTPUT_MESSAGE_TYPE_NAME = "TaskOutput";
	String INPUT_MESSAGE_TYPE_NAME = "TaskInput";

	// XSD Global Element
	String CONTROL_FLOW_START_EVENT_NAME = "CreateTaskStartEvent";
	
	// DataFlow definition
	String DATA_FLOW_TASK_INSTANCE_ATTRIBUTES_DATA_OBJECT_NAME	= "TaskAttributes";
	String DATA_FLOW_UIREQUEST_DATA_OBJECT_NAME					= "UIRequest";
	String DATA_FLOW_UIRESPONSE_DATA_OBJECT_NAME				= "UIResponse";
	String DATA_FLOW_INPUT_EXTENSION_DATA_OBJECT_NAME			= "TaskInputExtension";
	String DATA_FLOW_OUTPUT_EXTENSION_DATA_OBJECT_NAME			= "TaskOutputExtension";
	String DATA_FLOW_TEXT_VARIABLES_VIEW_NAME					= "TextVariables";
	String DATA_FLOW_CUSTOM_ATTRIBUTES_VIEW_NAME				= "CustomAttributes";
	String DATA_FLOW_CUSTOM_ACTIONS_VIEW_NAME					= "CustomActions";
	String DATA_FLOW_POTENTIAL_OWNERS_PROCESS_ROLE_NAME			= "PotentialOwners";
	String DATA_FLOW_EXCLUDED_OWNERS_PROCESS_ROLE_NAME			= "ExcludedOwners";
	String DATA_FLOW_ADMINISTRATORS_PROCESS_ROLE_NAME			= "Administrators";
	String DATA_FLOW_TASK_STATUS_DATA_OBJECT_NAME 			    = "TaskStatus";


	/**
	 * Child element of the task attributes that the initiator path ends in.
	 */
	String TASK_ATTRIBUTES_INITIATOR_ELEMENT 			= "initiator";

	/**
	 * For example, "TextVariables" + "Internal" gives "TextVariablesInternal".
	 */
	String DATA_FLOW_TEXT_VARIABLES_INTERNAL_DATA_OBJECT_NAME 					= DATA_FLOW_TEXT_VARIABLES_VIEW_NAME + INTERNAL_SUFFIX;
	/**
	 * Built from the custom attributes view name, so the value is "CustomAttributesInternal"
	 * despite the "context" in the constant's name.
	 */
	String DATA_FLOW_CONTEXT_ATTRIBUTES_INTERNAL_DATA_OBJECT_NAME				= DATA_FLOW_CUSTOM_ATTRIBUTES_VIEW_NAME + INTERNAL_SUFFIX;
	String DATA_FLOW_POTENTIAL_OWNERS_INTERNAL_DATA_OBJECT_NAME					= DATA_FLOW_POTENTIAL_OWNERS_PROCESS_ROLE_NAME + INTERNAL_SUFFIX;
	String DATA_FLOW_EXCLUDED_OWNERS_INTERNAL_DATA_OBJECT_NAME					= DATA_FLOW_EXCLUDED_OWNERS_PROCESS_ROLE_NAME + INTERNAL_SUFFIX;
	String DATA_FLOW_ADMINISTRATORS_INTERNAL_DATA_OBJECT_NAME					= DATA_FLOW_ADMINISTRATORS_PROCESS_ROLE_NAME + INTERNAL_SUFFIX;

	/**
	 * Arrays.asList gives fixed-size lists: add and remove throw, while set writes through to a
	 * list that every user of these constants shares.
	 */
	List<String> PATH_POTENTIAL_OWNERS_HUMAN_ACTIVITY_INPUT = Arrays.asList(	INPUT_MESSAGE_TYPE_NAME, DATA_FLOW_POTENTIAL_OWNERS_PROCESS_ROLE_NAME);
	List<String> PATH_EXCLUDED_OWNERS_HUMAN_ACTIVITY_INPUT 	= Arrays.asList(	INPUT_MESSAGE_TYPE_NAME, DATA_FLOW_EXCLUDED_OWNERS_PROCESS_ROLE_NAME);
	List<String> PATH_TASK_ATTRIBUTES_HUMAN_ACTIVITY_INPUT 	= Arrays.asList(	INPUT_MESSAGE_TYPE_NAME, DATA_FLOW_TASK_INSTANCE_ATTRIBUTES_DATA_OBJECT_NAME);
	/**
	 * Slash-joined form of the task attributes path: "TaskInput/TaskAttributes".
	 */
	String TASK_ATTRIBUTES_PATH 		= INPUT_MESSAGE_TYPE_NAME + "/" + DATA_FLOW_TASK_INSTANCE_ATTRIBUTES_DATA_OBJECT_NAME;

	/**
	 * Three segments: input message, task attributes, then "activity".
	 */
	List<String> PATH_ACTIVITY_HUMAN_ACTIVITY_INPUT = Arrays.asList(INPUT_MESSAGE_TYPE_NAME , DATA_FLOW_TASK_INSTANCE_ATTRIBUTES_DATA_OBJECT_NAME, "activity");
	/**
	 * Extends the attributes path to "TaskInput/TaskAttributes/initiator".
	 */
	String TASK_ATTRIBUTES_INITIATOR_PATH 	= TASK_ATTRIBUTES_PATH + "/" + TASK_ATTRIBUTES_INITIATOR_ELEMENT;

}
