/*
 * Context evaluation failure whose fixed message says the carried object has no associated
 * operation.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class NoOperationAssociatedException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public NoOperationAssociatedException(Object object) {
		super(object, "does not have an associated operation.");
	}

}
