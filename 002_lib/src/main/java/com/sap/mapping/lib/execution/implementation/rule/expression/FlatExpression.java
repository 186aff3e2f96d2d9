package com.sap.mapping.lib.execution.implementation.rule.expression;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.util.Recorder;

import java.util.Collections;
import java.util.List;

/**
 * {@link FlatExpression} is expected to be a flat field expression.
 * 
 * @see AbstractExpression
 */
public final class FlatExpression extends AbstractExpression
	{
	// --- CONSTANTS ------------------------------------------------------------------------------

	// --- INSTANCE -------------------------------------------------------------------------------

	// --- CONSTRUCTION ---------------------------------------------------------------------------
	
	// --- QUERY ----------------------------------------------------------------------------------

	// --- OPERATION ------------------------------------------------------------------------------
	
	/**
	 * Returns the source node list containing source node itself.
	 * 
	 * @return the source node list
	 */
	@Override
	protected List<? extends SourcePosition> internalExpress(SourcePosition source)
		throws TExecutionException
		{
		// Yields exactly the source position. The list is a fixed singleton, so callers cannot add
		// to it.
		return Collections.singletonList(source);
		}

	// --- RECORDABLE -----------------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void record(Recorder recorder) {
		// It selects only the source, so it records as the context node.
		recorder.recordContextNode();
	}
	
	// --------------------------------------------------------------------------------------------
	}
