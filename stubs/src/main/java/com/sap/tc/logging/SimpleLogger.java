package com.sap.tc.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the logging API's SimpleLogger: writes to the java.util.logging loggers behind a
 * Location or Category. A writer returns the record written to the location, or null when the
 * location does not write that severity.
 */
public final class SimpleLogger {

	private SimpleLogger() {
	}

	public static LogRecord log(int severity, Category category, Location location, String message, String context) {
		String text = (context == null) ? message : message + " [" + context + "]";
		write(category.logger, severity, text, null);
		return write(location.logger, severity, text, null);
	}

	public static LogRecord trace(int severity, Location location, String message) {
		return write(location.logger, severity, message, null);
	}

	public static LogRecord traceThrowable(int severity, Location location, String message, Throwable throwable) {
		return write(location.logger, severity, message, throwable);
	}

	public static boolean isWritable(int severity, Location location) {
		return location.logger.isLoggable(Severity.toLevel(severity));
	}

	public static boolean isWritable(int severity, Category category) {
		return category.logger.isLoggable(Severity.toLevel(severity));
	}

	private static LogRecord write(Logger logger, int severity, String message, Throwable throwable) {
		Level level = Severity.toLevel(severity);
		if (!logger.isLoggable(level)) {
			return null;
		}
		LogRecord record = new LogRecord(level, message);
		record.setLoggerName(logger.getName());
		record.setSourceClassName(logger.getName());
		record.setThrown(throwable);
		logger.log(record);
		return record;
	}
}
