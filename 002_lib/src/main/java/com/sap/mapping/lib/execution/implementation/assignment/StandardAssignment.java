/*
 * Carries out an assignment by alternating integration and expansion over the target and source
 * trees. The Integrator receives the transformer and pairs target and source positions into
 * Integrations. The Expander then splits each paired position into child Expansions, and each
 * expansion is fed back into the same procedure recursively. The transformer, integrator and
 * expander start as null and are set through setters, so all three must be set before assign is
 * called. Only the top-level integration list is returned, and results from deeper levels are not
 * collected.
 */
package com.sap.mapping.lib.execution.implementation.assignment;

import com.sap.mapping.lib.execution.api.assignment.Assignment;
import com.sap.mapping.lib.execution.api.assignment.Expander;
import com.sap.mapping.lib.execution.api.assignment.Expander.Expansion;
import com.sap.mapping.lib.execution.api.assignment.Integrator;
import com.sap.mapping.lib.execution.api.assignment.Integrator.Integration;
import com.sap.mapping.lib.execution.api.assignment.Transformer;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;
import com.sap.mapping.lib.util.Recorder;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public final class StandardAssignment implements Assignment
{
	public final void setTransformer(final Transformer transformer)
	{
		this.m_transformer = transformer;
	}

	public final void setIntegrator(final Integrator integrator)
	{
		this.m_integrator = integrator;
	}

	public final void setExpander(final Expander expander)
	{
		this.m_expander = expander;
	}

	public final Transformer getTransformer()
	{
		return this.m_transformer;
	}

	public final Integrator getIntegrator()
	{
		return this.m_integrator;
	}

	public final Expander getExpander()
	{
		return this.m_expander;
	}

	/**
	 * Records the same comma-separated text that toString builds.
	 */
	public final void record(final Recorder recorder)
	{
		recorder.recordString(this.toString());
	}

	/**
	 * Joins the three collaborators in the order transformer, integrator, expander. String.valueOf
	 * prints null for any that is unset, so a half-configured object gives, for example, "null,
	 * null, ConjunctionExpander".
	 */
	public final String toString()
	{
		final StringBuilder builder = new StringBuilder(128);
		builder.append(String.valueOf(this.m_transformer)).append(", ");
		builder.append(String.valueOf(this.m_integrator)).append(", ");
		builder.append(String.valueOf(this.m_expander));

		return builder.toString();
	}

	/**
	 * Adapts the list to an Enumeration lazily, so the integrator reads the list's elements
	 * through its iterator as it goes.
	 */
	public final List<Integration> assign(final TargetTransition target,
			final List<? extends SourcePosition> listSource)
	{
		return this.assign(target, new IteratorEnumeration<SourcePosition>(listSource.iterator()));
	}

	private final Collection<Expansion> processExpander(final TargetPosition target, final SourcePosition source)
	{
		return this.m_expander.expand(target, source);
	}

	private final List<Integration> processIntegrator(final TargetTransition target,
			final Enumeration<? extends SourcePosition> enumerationSource)
	{
		return this.m_integrator.integrate(target, enumerationSource, this.m_transformer);
	}

	/**
	 * The recursion ends wherever the integrator returns no integrations or the expander returns
	 * no expansions, so its depth matches how far expansion reaches into the trees. The lists
	 * returned by the recursive calls are ignored.
	 */
	private final List<Integration> assign(final TargetTransition target,
			final Enumeration<? extends SourcePosition> enumerationSource)
	{
		// 1. we receive the list integration from the integrator
		// 2. we compute the expansion for each integration
		// 3. we recursively assign each expansion

		final List<Integration> l_listIntegration = this.processIntegrator(target, enumerationSource);
		if (l_listIntegration.size() > 0)
		{
			for (final Integration l_integration : l_listIntegration)
			{
				final Collection<Expansion> l_collectionExpansion = this.processExpander(
						l_integration.getTargetPosition(), l_integration.getSourcePosition());
				if (l_collectionExpansion.size() > 0)
				{
					for (final Expansion l_expansion : l_collectionExpansion)
					{
						this.assign(l_expansion.getTargetTransition(), l_expansion.getSourcePositionEnumeration());
					}
				}
			}
		}

		return l_listIntegration;
	}

	private Transformer m_transformer = null;
	private Integrator m_integrator = null;
	private Expander m_expander = null;

	/**
	 * A lazy adapter from Iterator to Enumeration; when the elements run out it behaves as the
	 * wrapped iterator's next does.
	 */
	private static final class IteratorEnumeration<T> implements Enumeration<T>
	{
		public IteratorEnumeration(final Iterator<? extends T> iterator)
		{
			this.m_iterator = iterator;
		}

		public final boolean hasMoreElements()
		{
			return this.m_iterator.hasNext();
		}

		public final T nextElement()
		{
			return this.m_iterator.next();
		}

		private final Iterator<? extends T> m_iterator;
	}
}
