/*
 * Builds a transformation logger backed by SAP logging. It uses a Location derived from the given
 * class and the DataMapping category under APPS_COMMON, and each call creates a new backend and
 * logger.
 */
package com.sap.mapping.lib.execution.implementation.logging;

import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.LogRecord;

public class TransformationLoggerFactory
{
    public ITransformationLogger createLogger(Class<?> loggingClass)
    {
        ILoggingBackend<LogRecord> logBackend =
            new SapLoggingBackend(
                Location.getLocation(loggingClass),
                Category.getCategory(Category.APPS_COMMON, "DataMapping"));

        return new TransformationLoggerImpl(logBackend);
    }
}
