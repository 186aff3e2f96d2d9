package com.sap.tc.logging;

import java.util.logging.Level;

/**
 * Stand-in for the logging API's severities: a higher number is more severe; each maps onto a
 * java.util.logging level.
 */
public final class Severity {

	public static final int INFO = 300;
	public static final int WARNING = 400;
	public static final int ERROR = 500;

	private Severity() {
	}

	static Level toLevel(int severity) {
		return severity >= ERROR ? Level.SEVERE : severity >= WARNING ? Level.WARNING : Level.INFO;
	}
}
