/*
 * Checked exception for build failures. It can carry a message id, which the message-id
 * constructors also prefix to the message in brackets.
 */
package com.sap.glx.paradigmInterface.buildapi;

/**
 * Represents an Exception which occurs during the BPEM Build
 */
public class BpemBuildException extends Exception
{
	private static final long serialVersionUID = 3919795697898822668L;
	private String messageId;
	
	public BpemBuildException() {
		super();
	}

	public BpemBuildException(String message) {
		super(message);
	}

	public BpemBuildException(String message, Throwable cause) {
		super(message, cause);
	}

	public BpemBuildException(Throwable cause) {
		super(cause);
	}
	
	public BpemBuildException(final String messageId, final String message) {
		// For messageId "E1" and message "bad input", the message becomes "[E1] bad input". The
		// other constructors leave messageId null.
		super("[" + messageId + "] " + message);
		this.messageId = messageId;
	}

	public BpemBuildException(final String messageId, final String message, final Throwable cause) {		
		super("[" + messageId + "] " + message, cause);
		this.messageId = messageId;
	}
	
	public String getMessageId() {
		return messageId;
	}
}
