/*
 * Context evaluation failure whose fixed message says the carried object has no associated data
 * type.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class NoDataTypeAssociatedException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public NoDataTypeAssociatedException(Object object) {
		super(object, "does not have an associated data type.");
	}

}
