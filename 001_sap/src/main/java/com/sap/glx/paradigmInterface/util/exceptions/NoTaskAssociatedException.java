/*
 * Context evaluation failure whose fixed message says the carried object has no associated task.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class NoTaskAssociatedException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public NoTaskAssociatedException(Object object) {
		super(object, "does not have an associated task.");
	}

}
