package com.sap.mapping.lib.execution.implementation.logging;

/**
 * Abstraction of a logging backend used by the transformation logger.
 * @param <LOG_OBJECT_TYPE> type returned by the log and trace methods
 */
public interface ILoggingBackend<LOG_OBJECT_TYPE>
{

	/**
	 * Reports whether a message of that severity would be written. Callers check before building
	 * or sending a message.
	 */
	boolean beError();
    boolean beWarning();
    boolean beInfo();

    LOG_OBJECT_TYPE logError(String message, String context);
    LOG_OBJECT_TYPE traceInfo(String context);
    LOG_OBJECT_TYPE traceThrowable(Throwable throwable, String context);

}
