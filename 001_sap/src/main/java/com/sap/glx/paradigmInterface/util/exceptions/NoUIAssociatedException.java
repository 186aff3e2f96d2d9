/*
 * Context evaluation failure whose fixed message says the carried object has no associated user
 * interface.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class NoUIAssociatedException extends ContextEvaluationException {

	private static final long serialVersionUID = 1L;

	public NoUIAssociatedException(Object object) {
		super(object, "does not have an associated user interface.");
	}

}
