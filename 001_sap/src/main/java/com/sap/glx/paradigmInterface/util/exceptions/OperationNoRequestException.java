/*
 * Context evaluation failure whose fixed message says the carried object has no associated request
 * message.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class OperationNoRequestException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public OperationNoRequestException(Object object) {
		super(object, "does not have an associated request message.");
	}

}
