/*
 * Source container with no children: size is 0, the enumeration never yields, and reading any
 * index throws IllegalArgumentException.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class EmptyContainer
	implements SourceContainer
{
	private static final class EmptyEnumeration<T>
		implements Enumeration<T>
	{
		@Override
		public boolean hasMoreElements()
		{
			return( false );
		}

		@Override
		public T nextElement()
		{
			throw( new NoSuchElementException() );
		}
	}

	/**
	 * One shared enumeration instance serves every call, which works because it holds no state.
	 */
	private static final Enumeration<SourceNode> ENUMERATION_EMPTY = new EmptyEnumeration<SourceNode>();

	private static final String VALUE_MESSAGE_INDEX_INVALID = "Index %1d invalid";

	public EmptyContainer()
	{

	}

	@Override
	public SourceNode readSourceNode( int index )
	{
		// Every index is invalid here, including 0, because the container holds nothing.
		throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ) ) );
	}

	@Override
	public Enumeration<? extends SourceNode> readSourceNodeEnumeration()
	{
		return( ENUMERATION_EMPTY );
	}

	@Override
	public int size()
	{
		return( 0 );
	}
}
