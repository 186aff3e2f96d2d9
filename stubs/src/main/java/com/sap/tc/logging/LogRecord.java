package com.sap.tc.logging;

import java.util.logging.Level;

/**
 * Stand-in for the logging API's LogRecord: the java.util.logging record that was written.
 */
public class LogRecord extends java.util.logging.LogRecord {

	private static final long serialVersionUID = 1L;

	LogRecord(Level level, String message) {
		super(level, message);
	}
}
