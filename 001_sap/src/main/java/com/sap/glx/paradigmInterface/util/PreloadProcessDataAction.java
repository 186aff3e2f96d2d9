/*
 * Holds constant names and qualified names for XML Schema types and elements: principals, roles,
 * task attributes, task status, task exceptions and priorities. Every QName here pairs the
 * namespace "sap.com/glx/" with the local name in the String constant declared just before it, so
 * callers can compare either the bare name or the full qualified name. The class has no methods
 * and no mutable state; it only exposes public static final values, each built once when the class
 * is initialized.
 */
package com.sap.glx.paradigmInterface.util;

import javax.xml.namespace.QName;

public class PreloadProcessDataAction {
	/**
	 * This constant and the next two element names have no QName of their own here, so a caller
	 * that needs a qualified name must pair them with a namespace itself.
	 */
	public static final String PRINCIPAL_TYPE = "Principal";
	public static final String ROLE_PRINCIPAL_ELEMENT_NAME = "principal";
	public static final String PRINCIPAL_PRINCIPALID_ELEMENT_NAME = "principalId";
	public static final String PRINCIPAL_TYPE_ELEMENT_NAME = "type";
	/**
	 * Kept as a plain relative file name; nothing in this class resolves or loads it.
	 */
	public static final String PRELOAD_PATH = "GlxTypes.xsd";
	/**
	 * The namespace literal is repeated in every QName constructor rather than shared, so changing
	 * the namespace means editing each of them.
	 */
	public static final QName PRINCIPAL_TYPE_QNAME = new QName (
		"sap.com/glx/",
		PRINCIPAL_TYPE);

	public static final String TASK_ATTRIBUTES_TYPE = "TaskAttributes";
	public static final QName TASK_ATTRIBUTES_TYPE_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_TYPE);
	
	public static final String TASK_STATUS_TYPE = "TaskStatus";
	public static final QName TASK_STATUS_TYPE_QNAME = new QName (
		"sap.com/glx/",
		TASK_STATUS_TYPE);
	
	// element names (all namespace "sap.com/glx/")
	public static final String TASK_ATTRIBUTES_TYPE_ELEMENT = "TaskAttributes";
	/**
	 * Has the same namespace and local name as TASK_ATTRIBUTES_TYPE_QNAME, so the two QNames are
	 * equal under QName.equals even though one is named as a type and the other as an element.
	 */
	public static final QName TASK_ATTRIBUTES_TYPE_ELEMENT_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_TYPE_ELEMENT);
	
	/**
	 * Only this task attribute keeps the _ELEMENT_QNAME suffix on its QName constant; the
	 * following ones drop _ELEMENT, which matters when searching for them by name.
	 */
	public static final String TASK_ATTRIBUTES_PRIORITY_ELEMENT = "priority";
	public static final QName TASK_ATTRIBUTES_PRIORITY_ELEMENT_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_PRIORITY_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_ACTIVATION_TIME_ELEMENT = "activationTime";
	public static final QName TASK_ATTRIBUTES_ACTIVATION_TIME_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_ACTIVATION_TIME_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_START_DEADLINE_ELEMENT = "startDeadline";
	public static final QName TASK_ATTRIBUTES_START_DEADLINE_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_START_DEADLINE_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_COMPLETION_DEADLINE_ELEMENT = "completionDeadline";
	public static final QName TASK_ATTRIBUTES_COMPLETION_DEADLINE_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_COMPLETION_DEADLINE_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_EXPIRATION_TIME_ELEMENT = "expirationTime";
	public static final QName TASK_ATTRIBUTES_EXPIRATION_TIME_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_EXPIRATION_TIME_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_ACTUAL_OWNER_ELEMENT = "actualOwner";
	public static final QName TASK_ATTRIBUTES_ACTUAL_OWNER_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_ACTUAL_OWNER_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_INITIATOR_ELEMENT = "initiator";
	public static final QName TASK_ATTRIBUTES_INITIATOR_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_INITIATOR_ELEMENT);
	
	/**
	 * XML names are case-sensitive, so camel-case strings such as "startDeadlineIsCritical" must
	 * match exactly wherever they are compared.
	 */
	public static final String TASK_ATTRIBUTES_START_DEADLINE_IS_CRITICAL_ELEMENT = "startDeadlineIsCritical";
	public static final QName TASK_ATTRIBUTES_START_DEADLINE_IS_CRITICAL_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_START_DEADLINE_IS_CRITICAL_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_COMPLETION_DEADLINE_IS_CRITICAL_ELEMENT = "completionDeadlineIsCritical";
	public static final QName TASK_ATTRIBUTES_COMPLETION_DEADLINE_IS_CRITICAL_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_COMPLETION_DEADLINE_IS_CRITICAL_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_CREATED_ON_ELEMENT = "createdOn";
	public static final QName TASK_ATTRIBUTES_CREATED_ON_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_CREATED_ON_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_ACTIVATED_ON_ELEMENT = "activatedOn";
	public static final QName TASK_ATTRIBUTES_ACTIVATED_ON_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_ACTIVATED_ON_ELEMENT);
	
	public static final String TASK_ATTRIBUTES_ACTIVITY_ELEMENT = "activity";
	public static final QName TASK_ATTRIBUTES_ACTIVITY_QNAME = new QName (
		"sap.com/glx/",
		TASK_ATTRIBUTES_ACTIVITY_ELEMENT);

	public static final String ROLE_TYPE = "Role";
	public static final QName ROLE_TYPE_QNAME = new QName (
		"sap.com/glx/",
		ROLE_TYPE);
	
	
	
	/**
	 * Uses the same local name "Role" as ROLE_TYPE, so ROLE_TYPE_ELEMENT_QNAME equals
	 * ROLE_TYPE_QNAME.
	 */
	public static final String ROLE_TYPE_ELEMENT = "Role";
	public static final QName ROLE_TYPE_ELEMENT_QNAME = new QName (
		"sap.com/glx/",
		ROLE_TYPE_ELEMENT);
	
	public static final String TASK_EXCEPTION_TYPE = "TaskException";
	public static final QName TASK_EXCEPTION_TYPE_QNAME = new QName (
		"sap.com/glx/",
		TASK_EXCEPTION_TYPE);
	
	public static final String PRIORITY_TYPE = "Priority";
	public static final QName PRIORITY_TYPE_QNAME = new QName (
		"sap.com/glx/",
		PRIORITY_TYPE);

}
