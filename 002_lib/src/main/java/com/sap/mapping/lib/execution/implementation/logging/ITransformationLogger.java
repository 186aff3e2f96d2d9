package com.sap.mapping.lib.execution.implementation.logging;

import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.Mapping;

import java.util.List;

/**
 * Abstraction of customized Sap-Logging for mapping transformations.
 */
public interface ITransformationLogger
{

    /**
     * Log an error occured during transformation.
     * @param message
     * @param context
     */
    void logError(String message, String context);

    /**
     * Trace a generic throwable occured during transformation.
     * @param t
     * @param context
     */
    void traceThrowable(Throwable t, String context);

    /**
     * Log the start of an expression execution.
     * @param expression
     * @param source
     */
    void traceExpressionStarting(Expression expression, SourcePosition source);

    /**
     * Log the start of a mapping execution.
     * @param mapping
     * @param source
     */
    void traceMappingStarting(Mapping mapping, SourcePosition source);

    /**
     * Log the result of a transformation.
     * @param result
     */
    void traceTransformationResult(List<? extends SourcePosition> result);

    /**
     * Log the result of a transformation.
     * @param result
     */
    void traceTransformationResult(TargetPosition result);

}
