/*
 * Checked exception that carries the object a context evaluation failed on, together with a
 * message.
 */
package com.sap.glx.paradigmInterface.util.exceptions;

public class ContextEvaluationException extends Exception {

	private static final long serialVersionUID = 1L;
	
	protected final Object object;
	
	
	public ContextEvaluationException(Object object, String msg) {
		super(msg);
		this.object = object;
	}
	
	public Object getObject() {
		return object;
	}

}
