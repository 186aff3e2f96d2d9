/*
 * Expands a target and source position pair into one Expansion per container identifier that
 * exists on both nodes. Target identifiers are gathered into a set first. Source identifiers are
 * then walked in their own order and kept only when the set contains them. Each expansion pairs a
 * target transition for that identifier with a lazy enumeration of the source's child positions.
 */
package com.sap.mapping.lib.execution.implementation.assignment.expander;

import com.sap.mapping.lib.execution.api.assignment.Expander;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ConjunctionExpander implements Expander
{
	public final Collection<Expansion> expand(final TargetPosition target, final SourcePosition source)
	{
		final List<Expansion> l_listExpansion = new ArrayList<Expansion>();

		// collect target descendent identifier from target node
		final Set<Identifier> l_setIdentifier = new HashSet<Identifier>();
		final TargetNode l_targetnode = target.getNode();
		this.collectIdentifier(l_setIdentifier, l_targetnode.readContainerIdentifierEnumeration());

		// add an expansion for each source descendent identifier which also exists on the target node
		final SourceNode l_sourcenode = source.getNode();
		for (Enumeration<Identifier> l_enumerationIdentifier = l_sourcenode.readContainerIdentifierEnumeration(); l_enumerationIdentifier
				.hasMoreElements();)
		{
			final Identifier l_identifier = l_enumerationIdentifier.nextElement();
			// Example: target containers {a, b} and source containers {b, c} yield one expansion,
			// for b; a and c are skipped.
			if (l_setIdentifier.contains(l_identifier))
			{
				l_listExpansion.add(new Expansion(target.createTransition(l_identifier, l_targetnode
						.readTargetContainer(l_identifier)), new SourceEnumeration(source, l_identifier, l_sourcenode
						.readSourceContainer(l_identifier).readSourceNodeEnumeration())));
			}
		}

		return l_listExpansion;
	}

	public final String toString()
	{
		return ConjunctionExpander.class.getSimpleName();
	}

	/**
	 * Creates each child position on demand; the single StandardChild step built for the
	 * identifier is reused for every node.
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

	/**
	 * Drains the enumeration into the set, so a repeated identifier counts only once.
	 */
	private final void collectIdentifier(final Set<Identifier> setIdentifier,
			final Enumeration<Identifier> enumerationIdentifier)
	{
		while (enumerationIdentifier.hasMoreElements())
		{
			setIdentifier.add(enumerationIdentifier.nextElement());
		}
	}
}
