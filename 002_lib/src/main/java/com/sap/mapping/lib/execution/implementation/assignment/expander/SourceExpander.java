/*
 * Expands a target and source position pair by walking the source node's container identifiers in
 * order and keeping those the target node also has a container for. Each kept identifier yields an
 * Expansion that pairs a target transition with a lazy enumeration of child positions over the
 * source container's nodes. Target containers that have no matching source identifier get no
 * expansion.
 */
package com.sap.mapping.lib.execution.implementation.assignment.expander;

import com.sap.mapping.lib.execution.api.assignment.Expander;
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
import java.util.List;

public final class SourceExpander implements Expander
{
	public final Collection<Expansion> expand(final TargetPosition target, final SourcePosition source)
	{
		final List<Expansion> l_listExpansion = new ArrayList<Expansion>();

		// iterate over the source descendents (container identifier)
		// and lookup the target container for each
		final SourceNode l_sourcenode = source.getNode();
		final Enumeration<Identifier> l_enumerationIdentifier = l_sourcenode.readContainerIdentifierEnumeration();
		final TargetNode l_targetnode = target.getNode();
		while (l_enumerationIdentifier.hasMoreElements())
		{
			final Identifier l_identifier = l_enumerationIdentifier.nextElement();
			final TargetContainer l_targetcontainer = l_targetnode.readTargetContainer(l_identifier);
			// Example: for source {b, c} and target {a, b}, only b expands; c is skipped for lack
			// of a target container and a is never looked at.
			if (l_targetcontainer != null)
			{
				// The source container is read without a null check, relying on it existing for an
				// identifier the source node itself listed.
				l_listExpansion.add(new Expansion(target.createTransition(l_identifier, l_targetcontainer),
						new SourceEnumeration(source, l_identifier, l_sourcenode.readSourceContainer(l_identifier)
								.readSourceNodeEnumeration())));
			}
		}

		return l_listExpansion;
	}

	public final String toString()
	{
		return SourceExpander.class.getSimpleName();
	}

	/**
	 * Builds child positions on demand, with one StandardChild step shared by every node of the
	 * identifier.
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
}
