/*
 * Implements the logging backend on the SAP logging API, using one Location for traces and one
 * Category for logs. The be* checks tell callers whether building a message is worthwhile. Error
 * and warning count as enabled if either the location or the category would write them; info
 * counts only if the location would. logError writes at ERROR to both category and location, while
 * traceInfo and traceThrowable write only to the location, the throwable at WARNING.
 */
package com.sap.mapping.lib.execution.implementation.logging;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.LogRecord;
import com.sap.tc.logging.Severity;
import com.sap.tc.logging.SimpleLogger;

/**
 * Logging backend implementation for the SAP Logging framework.
 */
public class SapLoggingBackend
	implements ILoggingBackend<LogRecord>
{
    private final Location location;
    private final Category category;

    // ************************************
    // * Constructor
    // ************************************
    public SapLoggingBackend(Location location, Category category)
    {
    	this.location = location;
    	this.category = category;
    }

    // ************************************
    // * Public
    // ************************************

	@Override
	public boolean beError()
	{
		return isLocationWritable(Severity.ERROR) || isCategoryWritable(Severity.ERROR);
	}

    @Override
	public boolean beWarning()
	{
		return isLocationWritable(Severity.WARNING) || isCategoryWritable(Severity.WARNING);
	}

    @Override
	public boolean beInfo()
	{
		// Info output only ever goes to the location through traceInfo, so the category is not
		// consulted here.
		return isLocationWritable(Severity.INFO);
	}

    @Override
	public LogRecord logError(String message, String context)
    {
        return SimpleLogger.log(Severity.ERROR, category, location, message, context);
    }

    @Override
	public LogRecord traceInfo(String context)
    {
        return SimpleLogger.trace(Severity.INFO, location, context);
    }

    @Override
	public LogRecord traceThrowable(Throwable t, String context)
    {
        // Throwables are traced at WARNING, the same severity that beWarning checks.
        return SimpleLogger.traceThrowable(Severity.WARNING, location, context, t);
    }

    protected boolean isLocationWritable(int severity)
    {
        return SimpleLogger.isWritable(severity, location);
    }

    protected boolean isCategoryWritable(int severity)
    {
        return SimpleLogger.isWritable(severity, category);
    }
}
