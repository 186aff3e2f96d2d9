/*
 * Context evaluation failure whose fixed message says the carried object has an empty request
 * message.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class EmptyRequestException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public EmptyRequestException(Object object) {
		super(object, "has an empty request message.");
	}

}
