/*
 * Expands a target and source position pair over the union of their container identifiers, keeping
 * each identifier for which the target node has a container. The identifiers of both nodes are
 * gathered into one set, and the target container is looked up for each. When that container
 * exists, an Expansion is built from a target transition and the source's children, or from an
 * empty enumeration when the source lacks that container. Because the loop walks a HashSet, the
 * order of expansions follows set iteration rather than either node's order.
 */
package com.sap.mapping.lib.execution.implementation.assignment.expander;

import com.sap.mapping.lib.execution.api.assignment.Expander;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Step;
import com.sap.mapping.lib.execution.implementation.rule.child.StandardChild;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class DisjunctionExpander implements Expander
{
	public final Collection<Expansion> expand(final TargetPosition target, final SourcePosition source)
	{
		// collect all descendent target and source identifier
		final Set<Identifier> l_setIdentifier = new HashSet<Identifier>();
		final TargetNode l_targetnode = target.getNode();
		this.collectIdentifier(l_setIdentifier, l_targetnode.readContainerIdentifierEnumeration());
		final SourceNode l_sourcenode = source.getNode();
		this.collectIdentifier(l_setIdentifier, l_sourcenode.readContainerIdentifierEnumeration());

		final List<Expansion> l_listExpansion = new ArrayList<Expansion>();
		for (final Iterator<Identifier> l_iterator = l_setIdentifier.iterator(); l_iterator.hasNext();)
		{
			final Identifier l_identifier = l_iterator.next();
			final TargetContainer l_targetcontainer = l_targetnode.readTargetContainer(l_identifier);
			// An identifier with no target container is dropped even when the source has it.
			// Example: for target {a, b} and source {b, c}, a gets an empty source, b gets b's
			// children, and c is dropped if the target has no c container.
			if (l_targetcontainer != null)
			{
				final SourceContainer l_containerSource = l_sourcenode.readSourceContainer(l_identifier);

				// present fact: there is target container for identifier
				// lacking consequence: expander provides empty source enumeration if there is no source container
				final Enumeration<SourcePosition> l_enumeration =
						l_containerSource != null ? new SourceEnumeration(source, l_identifier, l_containerSource
								.readSourceNodeEnumeration()) : ENUMERATION_EMPTY;

				l_listExpansion.add(new Expansion(target.createTransition(l_identifier, l_targetcontainer),
						l_enumeration));
			}
		}

		return l_listExpansion;
	}

	public final String toString()
	{
		return DisjunctionExpander.class.getSimpleName();
	}

	/**
	 * Lazily turns each source node of the container into a child position, using one
	 * StandardChild step for the identifier.
	 */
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

	private final void collectIdentifier(final Set<Identifier> setIdentifier,
			final Enumeration<Identifier> enumerationIdentifier)
	{
		while (enumerationIdentifier.hasMoreElements())
		{
			setIdentifier.add(enumerationIdentifier.nextElement());
		}
	}

	/**
	 * Stateless, so one instance is shared by every expansion that lacks a source container.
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
			// Follows the Enumeration contract for an enumeration that has no more elements.
			throw new NoSuchElementException();
		}
	}
}
