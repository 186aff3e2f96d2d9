/*
 * Checked exception for triggernet model access; the facade wraps partition-creation failures in
 * it, keeping either a message, a cause or both.
 */
package com.sap.glx.paradigmInterface.facades;

public class TriggernetModelException extends Exception {
	private static final long serialVersionUID = 1L;

	public TriggernetModelException(String message) {
		super(message);
	}

	public TriggernetModelException(Throwable cause) {
		super(cause);
	}

	public TriggernetModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
