/*
 * Implements the transformation logger by formatting trace text and handing it to an
 * ILoggingBackend. Every public method first asks the backend whether its severity is enabled and
 * returns at once if not, so no text is built when the output would be dropped. Traces are
 * assembled in a StringBuilder as a series of sections, each headed by the SEPARATOR pattern: a
 * start banner, the rendered expression, mapping, source or target, and an end banner. Source and
 * target nodes are rendered through tree roots and a StringTreeBuilder, while mappings and
 * expressions are rendered through the Recorder with its XML formatter.
 */
package com.sap.mapping.lib.execution.implementation.logging;

import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.Mapping;
import com.sap.mapping.lib.execution.implementation.tracing.ITreeBuilder;
import com.sap.mapping.lib.execution.implementation.tracing.ITreeRoot;
import com.sap.mapping.lib.execution.implementation.tracing.SourceNodeTreeRoot;
import com.sap.mapping.lib.execution.implementation.tracing.StringTreeBuilder;
import com.sap.mapping.lib.execution.implementation.tracing.TargetNodeTreeRoot;
import com.sap.mapping.lib.util.IRecordable;
import com.sap.mapping.lib.util.Recorder;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the ITransformationLogger interface.
 */
public class TransformationLoggerImpl
    implements ITransformationLogger
{
	// ************************************
	// * Constants
	// ************************************

	private static final String SEPARATOR =
		"\n-------------------------------- {0} --------------------------------\n";

	// ************************************
	// * Attributes & variables
	// ************************************

	final ILoggingBackend<?> loggingBackend;

    // ************************************
    // * Constructor
    // ************************************

	public TransformationLoggerImpl(ILoggingBackend<?> loggingBackend)
	{
		// The backend is stored as given and dereferenced by every public method, so it must not
		// be null.
		this.loggingBackend = loggingBackend;
	}

    // ************************************
    // * Public
    // ************************************

    @Override
	public void logError(String errorId, String message)
    {
        // Errors are forwarded only when the backend reports error output as enabled; the first
        // argument becomes the backend's message and the second its context.
        if (!loggingBackend.beError())
        {
            return;
        }

        loggingBackend.logError(errorId, message);
    }

    @Override
	public void traceExpressionStarting(Expression expression, SourcePosition source)
    {
        if (!loggingBackend.beInfo())
        {
            return;
        }

        // Sections are appended in a fixed order (start banner, expression, source, end banner)
        // and sent as one single trace call.
        StringBuilder traceBuilder = new StringBuilder();

        startTrace("Expression execution", traceBuilder);
        doTraceExpression(expression, traceBuilder);
        doTraceSource(source, traceBuilder);
        finishMappingTrace(traceBuilder);

        loggingBackend.traceInfo(traceBuilder.toString());
    }

    @Override
	public void traceMappingStarting(Mapping mapping, SourcePosition source)
    {
        if (!loggingBackend.beInfo())
        {
            return;
        }

        StringBuilder traceBuilder = new StringBuilder();

        startTrace("Mapping execution", traceBuilder);
        doTraceMapping(mapping, traceBuilder);
        doTraceSource(source, traceBuilder);
        finishMappingTrace(traceBuilder);

        loggingBackend.traceInfo(traceBuilder.toString());
    }

    @Override
	public void traceTransformationResult(List<? extends SourcePosition> result)
    {
    	if (!loggingBackend.beInfo())
        {
            return;
        }

        StringBuilder traceBuilder = new StringBuilder();

        startTrace("Transformation completed, tracing result", traceBuilder);

        // Results are numbered from 1, so two positions give headers "[Result object 1] " and
        // "[Result object 2] ", each followed by its own source section. An empty list yields only
        // the start and end banners.
        int counter = 1;
        for(Iterator<? extends SourcePosition> spIterator = result.iterator(); spIterator.hasNext();)
        {
        	traceBuilder.append(
        			MessageFormat.format(SEPARATOR, "[Result object " + counter + "] ")
        			);

	        SourcePosition resultPosition = spIterator.next();

	        doTraceSource(resultPosition, traceBuilder);

	        counter++;
        }

        finishMappingTrace(traceBuilder);

        loggingBackend.traceInfo(traceBuilder.toString());
    }

    @Override
	public void traceTransformationResult(TargetPosition result)
    {
    	if (!loggingBackend.beInfo())
        {
            return;
        }

        StringBuilder traceBuilder = new StringBuilder();

        startTrace("Transformation completed, tracing result", traceBuilder);

        // The single target is rendered under a "Mapping result" header.
        doTraceTarget(result, traceBuilder);

        finishMappingTrace(traceBuilder);

        loggingBackend.traceInfo(traceBuilder.toString());
    }

    @Override
	public void traceThrowable(Throwable t, String message)
    {
        // Throwables are gated on the warning level, not on info like the other traces.
        if (!loggingBackend.beWarning())
        {
            return;
        }

        loggingBackend.traceThrowable(t, message);
    }

    // ************************************
    // * Private
    // ************************************

    private void doTraceSource(SourcePosition source, StringBuilder traceBuilder)
    {
        traceBuilder.append(
            MessageFormat.format(SEPARATOR, "Mapping source")
            );

        // The source node is wrapped in a SourceNodeTreeRoot and rendered as a text tree.
        traceBuilder.append(
        	buildTraceString(
        		new SourceNodeTreeRoot(source.getNode())
        		)
    		);
    }

    private void doTraceTarget(TargetPosition target, StringBuilder traceBuilder)
    {
        traceBuilder.append(
            MessageFormat.format(SEPARATOR, "Mapping result")
            );

        traceBuilder.append(
        	buildTraceString(
        		new TargetNodeTreeRoot(target.getNode())
        		)
    		);
    }

    private void doTraceMapping(Mapping mapping, StringBuilder traceBuilder)
    {
        traceBuilder.append(
            MessageFormat.format(SEPARATOR, "Mapping definition")
            );

        // This call resolves to the IRecordable overload, so the mapping is written with the
        // Recorder's XML formatter rather than as a tree.
        traceBuilder.append(buildTraceString(mapping));
    }

    private void doTraceExpression(Expression expression, StringBuilder traceBuilder)
    {
        traceBuilder.append(
            MessageFormat.format(SEPARATOR, "Mapping expression")
            );

        traceBuilder.append(buildTraceString(expression));
    }

    protected String buildTraceString(ITreeRoot<String> treeRoot)
    {
    	// A new builder is created for each call, so no builder state is shared between traces.
    	ITreeBuilder<String, String> builder = treeBuilder();

    	treeRoot.buildTree(builder);

        return builder.toTree();
    }

    protected String buildTraceString(IRecordable recordable)
    {
        return Recorder.recordableToString(recordable, Recorder.XML_FORMATTER);
    }

    private ITreeBuilder<String, String> treeBuilder()
    {
    	return new StringTreeBuilder();
    }

    private void startTrace(String message, StringBuilder traceBuilder)
    {
        // MessageFormat puts the text into the {0} slot of SEPARATOR. "Mapping execution" thus
        // becomes a line of dashes around "[Start Mapping Trace] Mapping execution", framed by
        // newlines.
        traceBuilder.append(
            MessageFormat.format(SEPARATOR, "[Start Mapping Trace] " + message)
            );
    }

    private void finishMappingTrace(StringBuilder traceBuilder)
    {
        traceBuilder.append(
            MessageFormat.format(SEPARATOR, "[End of Mapping Trace]")
            );
    }
}
