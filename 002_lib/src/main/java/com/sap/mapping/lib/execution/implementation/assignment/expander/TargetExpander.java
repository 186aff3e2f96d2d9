/*
 * Expands a target and source position pair with one Expansion for every container identifier the
 * target node lists, in that enumeration's order. For each identifier it looks up the source
 * container. When the container is found, a lazy enumeration turns its nodes into child positions
 * of the source; otherwise a shared empty enumeration is used. Source containers that the target
 * does not list are ignored.
 */
package com.sap.mapping.lib.execution.implementation.assignment.expander;

import com.sap.mapping.lib.execution.api.assignment.Expander;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Step;
import com.sap.mapping.lib.execution.implementation.rule.child.StandardChild;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

public final class TargetExpander implements Expander
{
	public final Collection<Expansion> expand(final TargetPosition target, final SourcePosition source)
	{
		final List<Expansion> l_listExpansion = new ArrayList<Expansion>();

		// iterate over the target descendents (identifer)
		// and lookup the source container for each
		final TargetNode l_targetnode = target.getNode();
		final Enumeration<Identifier> l_enumerationIdentifier = l_targetnode.readContainerIdentifierEnumeration();
		final SourceNode l_sourcenode = source.getNode();
		while (l_enumerationIdentifier.hasMoreElements())
		{
			final Identifier l_identifier = l_enumerationIdentifier.nextElement();
			final SourceContainer l_sourcecontainer = l_sourcenode.readSourceContainer(l_identifier);
			// Example: for target {a, b} and source {b, c}, a gets an empty enumeration, b gets
			// b's children, and c yields nothing.
			final Enumeration<SourcePosition> l_enumerationSourcePosition =
				l_sourcecontainer != null ? new SourceEnumeration(source, l_identifier, l_sourcecontainer
						.readSourceNodeEnumeration()) : ENUMERATION_EMPTY;

			// The target container is passed without a null check because the identifier came from
			// the target node itself.
			l_listExpansion.add(new Expansion(target.createTransition(l_identifier, l_targetnode
					.readTargetContainer(l_identifier)), l_enumerationSourcePosition));
		}

		return l_listExpansion;
	}

	public final String toString()
	{
		return TargetExpander.class.getSimpleName();
	}

	private static final class SourceEnumeration implements Enumeration<SourcePosition>
	{
		public SourceEnumeration(final SourcePosition source, final Identifier identifier,
				final Enumeration<? extends SourceNode> enumeration)
		{
			this.m_source = source;
			this.m_step = new StandardChild(identifier);
			this.m_enumerationNode = enumeration;
		}

		public final boolean hasMoreElements()
		{
			return this.m_enumerationNode.hasMoreElements();
		}

		public final SourcePosition nextElement()
		{
			return this.m_source.createChildPosition(this.m_step, this.m_enumerationNode.nextElement());
		}

		private final SourcePosition m_source;
		private final Step m_step;
		private final Enumeration<? extends SourceNode> m_enumerationNode;
	}

	/**
	 * Shared stateless empty source, returned for target identifiers that have no source
	 * container.
	 */
	private static final Enumeration<SourcePosition> ENUMERATION_EMPTY = new EmptyEnumeration();

	private static final class EmptyEnumeration implements Enumeration<SourcePosition>
	{
		public final boolean hasMoreElements()
		{
			return false;
		}

		public final SourcePosition nextElement()
		{
			// Matches the Enumeration contract when called on an enumeration that has no more
			// elements.
			throw new NoSuchElementException();
		}
	}
}
