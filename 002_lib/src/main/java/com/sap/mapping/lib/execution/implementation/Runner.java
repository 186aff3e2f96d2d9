/*
 * Runs a Mapping or an Expression against source data and traces the start, the result and any
 * failure through one logger per Runner. The transform methods check their arguments, call map or
 * express, log the outcome, and rethrow TExecutionException unchanged. The express and map methods
 * call transform and wrap that checked exception in a RuntimeException that carries the same
 * message. Overloads that take plain nodes first wrap them in StandardTargetPosition and
 * StandardSourcePosition, then delegate to the position overloads. INSTANCE offers a shared
 * Runner, and separate ones can still be constructed.
 */
package com.sap.mapping.lib.execution.implementation;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.Mapping;
import com.sap.mapping.lib.execution.implementation.logging.ITransformationLogger;
import com.sap.mapping.lib.execution.implementation.logging.TransformationLoggerFactory;
import com.sap.mapping.lib.execution.implementation.path.StandardSourcePosition;
import com.sap.mapping.lib.execution.implementation.path.StandardTargetPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Runner that executes a Mapping or an Expression on a SourceNode or SourcePosition.
 * </p>
 *
 */
public final class Runner
{
	/**
	 * Wraps the nodes as positions and delegates, so the null checks in the delegate always see
	 * the new wrapper objects, never a null reference.
	 */
	public final void transform(final Mapping mapping, final TargetNode target, final SourceNode source)
			throws TExecutionException
	{
		this.transform(mapping, new StandardTargetPosition(target), new StandardSourcePosition(source));
	}

	/**
	 * Null arguments fail fast with NullPointerException before anything is logged. The checks run
	 * in the order mapping, target, source, so when all three are null the message names the
	 * mapping.
	 */
	public final void transform(final Mapping mapping, final TargetPosition target, final SourcePosition source)
		throws TExecutionException
	{
		if (mapping == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_MAPPING_NULL);
		}
		if (target == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_TARGET_NULL);
		}
		if (source == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_SOURCE_NULL);
		}

		this.logger.traceMappingStarting(mapping, source);
		try
		{
			mapping.map(target, source);

			// Reached only when map returns normally; the target is then traced as the
			// transformation result.
			this.logger.traceTransformationResult(target);
		}
		catch (final TExecutionException tee)
		{
			// Logs first, then rethrows the same exception, so callers still receive the original
			// cause and stack trace.
			this.logger.traceThrowable(tee, "Exception occured while executing transformation");
			throw tee;
		}
	}

	public final List<? extends SourceNode> transform(final Expression expression, final SourceNode source)
			throws TExecutionException
	{
		final List<? extends SourcePosition> result =
				this.transform(expression, new StandardSourcePosition(source));

		// Keeps one node per returned position, in the same order; an empty result gives an empty
		// list.
		final List<SourceNode> l_listNode = new ArrayList<SourceNode>();
		for (final SourcePosition l_position : result)
		{
			l_listNode.add(l_position.getNode());
		}
		return l_listNode;
	}

	public final List<? extends SourcePosition> transform(final Expression expression, final SourcePosition source)
			throws TExecutionException
	{
		if (expression == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_EXPRESSION_NULL);
		}
		if (source == null)
		{
			throw new NullPointerException(VALUE_MESSAGE_SOURCE_NULL);
		}

		this.logger.traceExpressionStarting(expression, source);
		try
		{
			final List<? extends SourcePosition> result = expression.express(source);

			this.logger.traceTransformationResult(result);

			return result;
		}
		catch (final TExecutionException tee)
		{
			this.logger.traceThrowable(tee, "Exception occured while executing transformation");
			throw tee;
		}
	}

	/**
	 * Unchecked variant: a TExecutionException becomes a RuntimeException with the same message
	 * and the original as its cause, while a NullPointerException passes through unwrapped.
	 */
	public final List<? extends SourceNode> express(final Expression expression, final SourceNode source)
	{
		try
		{
			return this.transform(expression, source);
		}
		catch (final TExecutionException tee)
		{
			throw new RuntimeException(getExceptionMessage(tee), tee);
		}
	}

	public final List<? extends SourcePosition> express(final Expression expression, final SourcePosition source)
	{
		try
		{
			return this.transform(expression, source);
		}
		catch (final TExecutionException tee)
		{
			throw new RuntimeException(getExceptionMessage(tee), tee);
		}
	}

	public final void map(final Mapping mapping, final TargetNode target, final SourceNode source)
	{
		this.map(mapping, new StandardTargetPosition(target), new StandardSourcePosition(source));
	}

	public final void map(final Mapping mapping, final TargetPosition target, final SourcePosition source)
	{
		try
		{
			this.transform(mapping, target, source);
		}
		catch (final TExecutionException tee)
		{
			throw new RuntimeException(getExceptionMessage(tee), tee);
		}
	}

	/**
	 * Returns null for a null exception instead of throwing, so the wrappers can pass its result
	 * straight to RuntimeException.
	 */
	public static String getExceptionMessage(final TExecutionException tee)
	{
		if (tee == null)
		{
			return null;
		}

		return tee.getMessage();
	}

	/**
	 * Created once per Runner in the constructor and used by every transform call.
	 */
	private final ITransformationLogger logger;

	public Runner()
	{
		this.logger = new TransformationLoggerFactory().createLogger(Runner.class);
	}

	/**
	 * A shared instance built at class initialization; a Runner holds no state besides its logger.
	 */
	public static final Runner INSTANCE = new Runner();

	private static final String VALUE_MESSAGE_EXPRESSION_NULL = "Expression cannot be null.";
	private static final String VALUE_MESSAGE_MAPPING_NULL = "Mapping cannot be null.";
	private static final String VALUE_MESSAGE_TARGET_NULL = "Target cannot be null.";
	private static final String VALUE_MESSAGE_SOURCE_NULL = "Source cannot be null.";
}
