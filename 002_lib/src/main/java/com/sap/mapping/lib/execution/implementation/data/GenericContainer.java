/*
 * Keeps an ordered, growable list of GenericNode children and serves it through both the source
 * and target container interfaces. Each write first places or locates a node in the list and then
 * stores the given content on that node. Insert and replace always create a fresh GenericNode,
 * while adjust updates the existing one in place. Index errors from the list's get, add, set and
 * remove become IllegalArgumentException, carrying the bad index and the original exception as
 * cause.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public final class GenericContainer
	implements SourceContainer, TargetContainer
{
	private static final String VALUE_MESSAGE_INDEX_INVALID = "Index '%1$d' invalid";

	/**
	 * Iterates the live list, so changing the list's structure while enumerating can make the
	 * ArrayList iterator fail with ConcurrentModificationException.
	 */
	private final class GenericNodeEnumeration
		implements Enumeration<GenericNode>
	{
		private final Iterator<GenericNode> m_iteratorNode;

		public GenericNodeEnumeration()
		{
			m_iteratorNode = m_listNode.iterator();
		}

		@Override
		public final boolean hasMoreElements()
		{
			return( m_iteratorNode.hasNext() );
		}

		@Override
		public final GenericNode nextElement()
		{
			return( m_iteratorNode.next() );
		}
	}

	private final List<GenericNode> m_listNode;

	public GenericContainer()
	{
		m_listNode = new ArrayList<GenericNode>();
	}

	private final void adjustGenericNode( GenericNode node, Node.Content content )
	{
		node.writeContent( content );
	}

	/**
	 * Keeps the node at the index, along with its nested containers, and changes only its content,
	 * unlike replaceTargetNode.
	 */
	@Override
	public final TargetNode adjustTargetNode( int index, Node.Content content )
	{
		GenericNode l_target = readGenericNode( index );
		adjustGenericNode( l_target, content );
		return( l_target );
	}

	/**
	 * Returns the backing list itself, so callers that modify it change this container directly.
	 */
	public final List<GenericNode> getGenericNodeList()
	{
		return( m_listNode );
	}

	/**
	 * Valid indices run from 0 to size inclusive, and an index equal to size appends; for example,
	 * on an empty container only index 0 succeeds.
	 */
	private final GenericNode insertGenericNode( int index )
	{
		GenericNode l_target = new GenericNode();

		try
		{
			m_listNode.add( index, l_target );
			return( l_target );
		}
		catch( IndexOutOfBoundsException l_exception )
		{
			throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ), l_exception ) );
		}
	}

	@Override
	public final TargetNode insertTargetNode( int index, Node.Content content )
	{
		GenericNode l_target = insertGenericNode( index );
		adjustGenericNode( l_target, content );
		return( l_target );
	}

	private final GenericNode readGenericNode( int index )
	{
		try
		{
			return( m_listNode.get( index ) );
		}
		catch( IndexOutOfBoundsException l_exception )
		{
			throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ), l_exception ) );
		}
	}

	private final Enumeration<GenericNode> readGenericNodeEnumeration()
	{
		return( new GenericNodeEnumeration() );
	}

	@Override
	public final SourceNode readSourceNode( int index )
	{
		return( readGenericNode( index ) );
	}

	@Override
	public final Enumeration<? extends SourceNode> readSourceNodeEnumeration()
	{
		return( readGenericNodeEnumeration() );
	}

	@Override
	public final TargetNode readTargetNode( int index )
	{
		return( readGenericNode( index ) );
	}

	@Override
	public final Enumeration<? extends TargetNode> readTargetNodeEnumeration()
	{
		return( readGenericNodeEnumeration() );
	}

	private final void removeGenericNode( int index )
	{
		try
		{
			m_listNode.remove( index );
		}
		catch( IndexOutOfBoundsException l_exception )
		{
			throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ), l_exception ) );
		}
	}

	@Override
	public final void removeTargetNode( int index )
	{
		removeGenericNode( index );
	}

	/**
	 * Swaps a new node into an existing slot, so any children the old node held under its
	 * container identifiers are dropped with it; the index must be below size.
	 */
	private final GenericNode replaceGenericNode( int index )
	{
		GenericNode l_target = new GenericNode();

		try
		{
			m_listNode.set( index, l_target );
			return( l_target );
		}
		catch( IndexOutOfBoundsException l_exception )
		{
			throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ), l_exception ) );
		}
	}

	@Override
	public final TargetNode replaceTargetNode( int index, Node.Content content )
	{
		GenericNode l_target = replaceGenericNode( index );
		adjustGenericNode( l_target, content );
		return( l_target );
	}

	@Override
	public final int size()
	{
		return( m_listNode.size() );
	}
}
