/*
 * Presents a fixed list of source nodes as the children of a read-only node that is also its own
 * container. Looking up a container by an identifier in the given set returns this same node, and
 * null otherwise, so every matching identifier reaches the same list. Children are read by list
 * index or enumerated straight from the list, and the node has no content of its own.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ExpressionNode
	implements SourceNode, SourceContainer
{
	private static final String VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";
	private static final String VALUE_MESSAGE_IDENTIFIERSET_NULL = "Identifier set null";
	private static final String VALUE_MESSAGE_INDEX_INVALID = "Index %1$d invalid";
	private static final String VALUE_MESSAGE_SOURCELIST_NULL = "Source list null";

	private final class ContainerIdentifierEnumeration
		implements Enumeration<Identifier>
	{
		private final Iterator<Identifier> m_iteratorIdentifier;

		public ContainerIdentifierEnumeration()
		{
			m_iteratorIdentifier = m_setIdentifier.iterator();
		}

		@Override
		public final boolean hasMoreElements()
		{
			return( m_iteratorIdentifier.hasNext() );
		}

		@Override
		public final Identifier nextElement()
		{
			return( m_iteratorIdentifier.next() );
		}
	}

	private final class SourceNodeEnumeration
		implements Enumeration<SourceNode>
	{
		private final Iterator<? extends SourceNode> m_iterator;

		public SourceNodeEnumeration()
		{
			m_iterator = m_listSource.iterator();
		}

		@Override
		public final boolean hasMoreElements()
		{
			return( m_iterator.hasNext() );
		}

		@Override
		public final SourceNode nextElement()
		{
			return( m_iterator.next() );
		}
	}

	/**
	 * Held as passed to the constructor, so size and reads reflect any later change made to that
	 * list.
	 */
	private final List<? extends SourceNode> m_listSource;
	private final Set<Identifier> m_setIdentifier;

	public ExpressionNode( List<? extends SourceNode> listSource, Set<Identifier> setIdentifier )
	{
		if( setIdentifier == null ) throw( new NullPointerException( VALUE_MESSAGE_IDENTIFIERSET_NULL ) );
		if( listSource == null ) throw( new NullPointerException( VALUE_MESSAGE_SOURCELIST_NULL) );

		m_listSource = listSource;
		m_setIdentifier = setIdentifier;
	}

	@Override
	public final Enumeration<Identifier> readContainerIdentifierEnumeration()
	{
		return( new ContainerIdentifierEnumeration() );
	}

	/**
	 * Returns null because the node exposes only children, not a value.
	 */
	@Override
	public final Node.Content readContent()
	{
		return( null );
	}

	/**
	 * A null identifier throws NullPointerException, and an identifier outside the set returns
	 * null, not an empty container.
	 */
	@Override
	public final SourceContainer readSourceContainer( Identifier identifier )
	{
		if( identifier == null ) throw( new NullPointerException( VALUE_MESSAGE_IDENTIFIER_NULL ) );

		return( m_setIdentifier.contains( identifier ) ? this : null );
	}

	/**
	 * Turns the list's IndexOutOfBoundsException into IllegalArgumentException, with the index in
	 * the message and the original exception as cause; for example, index 3 on a list of size 3
	 * fails this way.
	 */
	@Override
	public final SourceNode readSourceNode( int index )
	{
		try
		{
			return( m_listSource.get( index ) );
		}
		catch( IndexOutOfBoundsException l_exception )
		{
			throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ), l_exception ) );
		}
	}

	@Override
	public final Enumeration<? extends SourceNode> readSourceNodeEnumeration()
	{
		return( new SourceNodeEnumeration() );
	}

	@Override
	public final int size()
	{
		return( m_listSource.size() );
	}

	@Override
	public boolean isBloat() {
		return false;
	}
}
