package com.sap.mapping.lib.execution.implementation.rule.expression;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.TraceElement;

import java.util.List;

/**
 * Base for expressions. Subclasses implement internalExpress, and express adds one trace element
 * for this expression to every failure on the way out. A nested failure therefore collects one
 * element per enclosing expression.
 */
public abstract class AbstractExpression
	implements Expression
	{
	// --- CONSTANTS ------------------------------------------------------------------------------
		
	// --- INSTANCE -------------------------------------------------------------------------------
	
	// --- CONSTRUCTION ---------------------------------------------------------------------------
	
	// --- QUERY ----------------------------------------------------------------------------------
	
	// --- OPERATION ------------------------------------------------------------------------------

	/**
	 * Implements interface {@link Expression#express(SourcePosition)}.
	 * 
	 * @param source
	 *            the source position for expression
	 * @return expression result with source nodes, which may be null
	 * @throws TExecutionException
	 *             if an exception occurs while evaluating the expression
	 */
	protected abstract List<? extends SourcePosition> internalExpress(SourcePosition source)
			throws TExecutionException;
	
	@Override
	public final List<? extends SourcePosition> express(SourcePosition source)
		throws TExecutionException
		{
		try
			{return internalExpress(source);}
		catch (RuntimeException rte)
			{
			// Runtime exceptions are wrapped, so callers of express only ever see
			// TExecutionException. Checked ones are passed on with the element added.
			final TExecutionException tee;
			tee = new TExecutionException(rte);
			tee.addTraceElement(createTraceElement());
			throw tee;
			}
		catch (TExecutionException tee)
			{
			tee.addTraceElement(createTraceElement());
			throw tee;
			}
		}
	
	private TraceElement createTraceElement() {
		return new TraceElement(this, null, null);
	}
	
	// --- OBJECT ---------------------------------------------------------------------------------

	/**
	 * Returns the implementation name of this expression.
	 * 
	 * @return the implementation name of this expression
	 */
	@Override
	public String toString()
		{return getClass().getSimpleName();}
	
	// --------------------------------------------------------------------------------------------
	}
