/*
 * Context evaluation failure whose fixed message says the carried object has an empty response
 * message.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class EmptyResponseException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public EmptyResponseException(Object object) {
		super(object, "has an empty response message.");
	}

}
