/*
 * Context evaluation failure whose fixed message says the carried object has no associated
 * response message.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class OperationNoResponseException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public OperationNoResponseException(Object object) {
		super(object, "does not have an associated response message.");
	}

}
