/*
 * Holds shared string constants for rendering paths, separators and function descriptions.
 */
package com.sap.mapping.lib.util;

public class RecorderUtils {
	
	public static final String CONTEXT_NODE = ".";
	public static final String PARENT_NODE = "..";
	public static final String COLON = ":";
	public static final String SUBSTITUTE_RECURSION = "...";
	/**
	 * Read from the running JVM, so it differs between platforms.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final String COMMA_AS_SEPARATOR = ", ";
	public static final String PATH_DELIMITER = "/";
	public static final String ROOT_NODE = "/";
	public static final String SUFFIX_NAME = "Function";
	public static final String TO_STRING_EJB_FUNCTION = "EJB::{0}";
	/**
	 * When used as a MessageFormat pattern, each doubled quote yields one literal quote around the
	 * argument.
	 */
	public static final String TO_STRING_EXPRESSION_FUNCTION = "Expression::''{0}''";
	public static final String EMPTY_STRING = "";
	public static final String OPENING_PARENTHESES = "( ";
	public static final String CLOSING_PARENTHESES = " )";
}
