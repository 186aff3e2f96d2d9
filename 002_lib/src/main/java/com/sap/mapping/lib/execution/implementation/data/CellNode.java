/*
 * Exposes a single mutable Cell as a one-slot node that can be read and written as both source and
 * target, and that also acts as its own container. A container lookup by identifier returns this
 * same object when the identifier is in the given set, and null otherwise, so nested paths
 * collapse onto the one cell. Index 0 is the only valid position. Reads wrap the cell value in a
 * fresh PrimitiveNode. Writes go through the Cell's state checks: insert requires an empty cell,
 * while adjust, replace and remove require a filled one.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public final class CellNode
	implements SourceNode, TargetNode, SourceContainer, TargetContainer
{
	private static final String VALUE_MESSAGE_CELL_NULL = "Cell null";
	private static final String VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier null";
	private static final String VALUE_MESSAGE_IDENTIFIERSET_NULL = "Identifier set null";
	private static final String VALUE_MESSAGE_INDEX_INVALID = "Index %1$d invalid";

	/**
	 * Holds one value plus an availability flag, so a stored null is distinct from having no
	 * value. The no-arg constructor starts empty, and the one-arg constructor starts filled, even
	 * when given null.
	 */
	public static final class Cell
	{
		private static final String VALUE_MESSAGE_VALUE_AVAILABLE = "Value available";
		private static final String VALUE_MESSAGE_VALUE_UNAVAILABLE = "Value unavailable";

		private Object m_value;
		private boolean m_available;

		public Cell()
		{
			this( null, false );
		}

		public Cell( Object value )
		{
			this( value, true );
		}

		private Cell( Object value, boolean available )
		{
			m_value = value;
			m_available = available;
		}

		/**
		 * Fills an empty cell; calling it on a filled cell throws IllegalStateException rather
		 * than overwriting.
		 */
		public final void addValue( Object value )
		{
			if( isValueAvailable() ) throw( new IllegalStateException( VALUE_MESSAGE_VALUE_AVAILABLE) );

			m_value = value;
			m_available = true;
		}

		/**
		 * Returns the raw field without the availability check, so on an empty cell it yields null
		 * where getValue would throw.
		 */
		public final Object getParameter()
		{
			return( m_value );
		}

		public final Object getValue()
		{
			if( !isValueAvailable() ) throw( new IllegalStateException( VALUE_MESSAGE_VALUE_UNAVAILABLE ) );

			return( m_value );
		}

		public final boolean isValueAvailable()
		{
			return( m_available );
		}

		/**
		 * Empties a filled cell and clears the value, returning the cell to the no-arg
		 * constructor's state; on an empty cell it throws.
		 */
		public final void removeValue()
		{
			if( !isValueAvailable() ) throw( new IllegalStateException( VALUE_MESSAGE_VALUE_UNAVAILABLE ) );

			m_value = null;
			m_available = false;
		}

		/**
		 * Overwrites the value of a filled cell only; on an empty cell it throws, so a first value
		 * must go through addValue.
		 */
		public final void setValue( Object value )
		{
			if( !isValueAvailable() ) throw( new IllegalStateException( VALUE_MESSAGE_VALUE_UNAVAILABLE ) );

			m_value = value;
		}
	}

	/**
	 * Enumerates the identifiers for which readSourceContainer and readTargetContainer answer with
	 * this node, taken straight from the set's iterator.
	 */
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

	/**
	 * Yields at most one element, the cell value wrapped in a new PrimitiveNode, and nothing when
	 * the cell is empty.
	 */
	private final class PrimitiveNodeEnumeration
		implements Enumeration<PrimitiveNode>
	{
		private boolean m_read;

		public PrimitiveNodeEnumeration()
		{
			m_read = false;
		}

		@Override
		public final boolean hasMoreElements()
		{
			/* Not yet read and a value is available */
			return( !m_read && m_cell.isValueAvailable() );
		}

		@Override
		public final PrimitiveNode nextElement()
		{
			if( !hasMoreElements() ) throw( new NoSuchElementException() );

			// Marks the single element as consumed, so hasMoreElements turns false even though the
			// cell still holds a value.
			m_read = true;
			return( new PrimitiveNode( exportValue( m_cell.getValue() ) ) );
		}
	}

	private final Cell m_cell;
	private final Set<Identifier> m_setIdentifier;

	/**
	 * Both arguments are stored as given, so later changes made to the Cell or the set through
	 * other references are seen by this node.
	 */
	public CellNode( Cell cell, Set<Identifier> setIdentifier )
	{
		if( cell == null ) throw( new NullPointerException( VALUE_MESSAGE_CELL_NULL ) );
		if( setIdentifier == null ) throw( new NullPointerException( VALUE_MESSAGE_IDENTIFIERSET_NULL ) );

		m_cell = cell;
		m_setIdentifier = setIdentifier;
	}

	/**
	 * Only index 0 is accepted. The content's value replaces the cell value, which must already be
	 * available. The returned PrimitiveNode wraps the given content object, not the cell.
	 */
	@Override
	public final TargetNode adjustTargetNode( int index, Node.Content content )
	{
		if( index != 0 ) throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ) ) );

		m_cell.setValue( importValue( content ) );
		return( new PrimitiveNode( content ) );
	}

	private final Node.Content exportValue( Object value )
	{
		return( new Node.Content( value ) );
	}

	/**
	 * Maps a null Content to a null value, so writing null content stores null while the cell
	 * stays available; for example, replaceTargetNode(0, null) on a filled cell leaves size() at
	 * 1.
	 */
	private final Object importValue( Node.Content content )
	{
		return( content != null ? content.getValue() : null );
	}

	/**
	 * Puts a first value into an empty cell at index 0. A second insert without a removeTargetNode
	 * in between throws from Cell.addValue.
	 */
	@Override
	public final TargetNode insertTargetNode( int index, Node.Content content )
	{
		if( index != 0 ) throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ) ) );

		m_cell.addValue( importValue( content ) );
		return( new PrimitiveNode( content ) );
	}

	/**
	 * An identifier outside the set gives null rather than an empty container, and a null
	 * identifier throws NullPointerException.
	 */
	private final CellNode readCellContainer( Identifier identifier )
	{
		if( identifier == null ) throw( new NullPointerException( VALUE_MESSAGE_IDENTIFIER_NULL ) );

		return( m_setIdentifier.contains( identifier ) ? this : null );
	}

	@Override
	public final Enumeration<Identifier> readContainerIdentifierEnumeration()
	{
		return( new ContainerIdentifierEnumeration() );
	}

	/**
	 * The node carries no content of its own; its value is reached only through the primitive
	 * child at index 0.
	 */
	@Override
	public final Node.Content readContent()
	{
		return( null );
	}

	/**
	 * Builds a new PrimitiveNode on each call, so two reads of index 0 return distinct wrappers
	 * over the same value; on an empty cell, getValue throws IllegalStateException.
	 */
	private final PrimitiveNode readPrimitiveNode( int index )
	{
		if( index != 0 ) throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ) ) );

		return( new PrimitiveNode( exportValue( m_cell.getValue() ) ) );
	}

	private final Enumeration<PrimitiveNode> readPrimitiveNodeEnumeration()
	{
		return( new PrimitiveNodeEnumeration() );
	}

	@Override
	public final SourceContainer readSourceContainer( Identifier identifier )
	{
		return( readCellContainer( identifier ) );
	}

	@Override
	public final SourceNode readSourceNode()
	{
		return( this );
	}

	@Override
	public final SourceNode readSourceNode( int index )
	{
		return( readPrimitiveNode( index ) );
	}

	@Override
	public final Enumeration<? extends SourceNode> readSourceNodeEnumeration()
	{
		return( readPrimitiveNodeEnumeration() );
	}

	@Override
	public final TargetContainer readTargetContainer( Identifier identifier )
	{
		return( readCellContainer( identifier ) );
	}

	@Override
	public final TargetNode readTargetNode( int index )
	{
		return( readPrimitiveNode( index ) );
	}

	@Override
	public final Enumeration<? extends TargetNode> readTargetNodeEnumeration()
	{
		return( readPrimitiveNodeEnumeration() );
	}

	@Override
	public final void removeTargetNode( int index )
	{
		if( index != 0 ) throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ) ) );

		m_cell.removeValue();
	}

	@Override
	public final TargetNode replaceTargetNode( int index, Node.Content content )
	{
		if( index != 0 ) throw( new IllegalArgumentException( String.format( VALUE_MESSAGE_INDEX_INVALID, index ) ) );

		m_cell.setValue( importValue( content ) );
		return( new PrimitiveNode( content ) );
	}

	/**
	 * Counts 1 for a filled cell and 0 for an empty one, matching the single index the other
	 * methods accept.
	 */
	@Override
	public final int size()
	{
		return( m_cell.isValueAvailable() ? 1 : 0 );
	}

	@Override
	public boolean isBloat() {
		return false;
	}

}
