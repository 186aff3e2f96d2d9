/*
 * Tree node holding optional content and a map from identifiers to child containers. Reading a
 * source container for a missing identifier returns a shared empty container and leaves the map
 * unchanged. Reading a target container creates, stores and returns a new GenericContainer, so
 * target access builds the tree on demand. The map is a Hashtable, which rejects null keys; this
 * is also checked up front with a clearer message.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class GenericNode
	implements SourceNode, TargetNode
{
	/**
	 * Shared by every node as the answer for absent identifiers, so source container reads never
	 * return null.
	 */
	private static final SourceContainer CONTAINER_EMPTY = new EmptyContainer();
	private static final String VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";

	private final class ContainerIdentifierEnumeration
		implements Enumeration<Identifier>
	{
		private final Iterator<Identifier> m_iteratorIdentifier;

		public ContainerIdentifierEnumeration()
		{
			m_iteratorIdentifier = m_mapContainer.keySet().iterator();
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

	private final Map<Identifier,GenericContainer> m_mapContainer;

	private Node.Content m_content;

	public GenericNode()
	{
		this( null );
	}

	public GenericNode( Node.Content content )
	{
		m_mapContainer = new Hashtable<Identifier,GenericContainer>();
		m_content = content;
	}

	private final GenericContainer getGenericContainer( Identifier identifier )
	{
		if( identifier == null ) throw( new NullPointerException( VALUE_MESSAGE_IDENTIFIER_NULL ) );

		return( m_mapContainer.get( identifier ) );
	}

	/**
	 * Exposes the live map rather than a copy, so entries put here are seen by the container
	 * lookups.
	 */
	public final Map<Identifier,GenericContainer> getGenericContainerMap()
	{
		return( m_mapContainer );
	}

	@Override
	public final Enumeration<Identifier> readContainerIdentifierEnumeration()
	{
		return( new ContainerIdentifierEnumeration() );
	}

	@Override
	public final Node.Content readContent()
	{
		return( m_content );
	}

	@Override
	public final SourceContainer readSourceContainer( Identifier identifier )
	{
		GenericContainer l_container = getGenericContainer( identifier );
		return( l_container != null ? l_container : CONTAINER_EMPTY );
	}

	@Override
	public final SourceNode readSourceNode()
	{
		return( this );
	}

	@Override
	public final TargetContainer readTargetContainer( Identifier identifier )
	{
		GenericContainer l_container = getGenericContainer( identifier );

		if( l_container == null )
		{
			l_container = new GenericContainer();
			m_mapContainer.put( identifier, l_container );
		}

		return( l_container );
	}

	/**
	 * Replaces the content without touching child containers; GenericContainer uses it for insert,
	 * adjust and replace writes.
	 */
	public final void writeContent( Node.Content content )
	{
		m_content = content;
	}

	@Override
	public boolean isBloat() {
		return false;
	}
}
