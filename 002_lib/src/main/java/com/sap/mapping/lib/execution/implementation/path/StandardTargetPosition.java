package com.sap.mapping.lib.execution.implementation.path;

import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Target counterpart of the source position chain, keeping step identifiers instead of steps.
 * Children are not built directly but through a transition that pairs this position with an
 * identifier and a container.
 */
public final class StandardTargetPosition
	implements TargetPosition
	{
	// --- CONSTANTS ------------------------------------------------------------------------------
	
	// --- CLASS ----------------------------------------------------------------------------------
	
	/**
	 * {@link ContainedTargetTransition} belongs to class {@link StandardTargetPosition}
	 * and implements {@link TargetTransition}.
	 */
	private static final class ContainedTargetTransition
		implements TargetTransition
		{
		/**
		 * The parent.
		 */
		private final StandardTargetPosition	m_parent;
		
		/**
		 * The identifier of target step.
		 */
		private final Identifier				m_identifier;
		
		/**
		 * The target container.
		 */
		private final TargetContainer			m_container;
		
		/**
		 * Builds a standard target transition with specified parent, identifier
		 * and container
		 * 
		 * @param parent
		 *            the parent
		 * @param identifier
		 *            the identifier
		 * @param container
		 *            the container
		 */
		public ContainedTargetTransition(
			StandardTargetPosition parent,
			Identifier identifier,
			TargetContainer container
			)
			{
			super();
			
			m_parent = parent;
			m_identifier = identifier;
			m_container = container;
			}
		
		/**
		 * Every position created from one transition gets the same parent and identifier, so all
		 * nodes added for one container share one path. The container itself is not stored in the
		 * position.
		 */
		public final TargetPosition createChildPosition(TargetNode node)
			{return new StandardTargetPosition(m_parent, m_identifier, node);}
		
		public final TargetContainer getContainer()
			{return m_container;}
		
		public final TargetPosition getParentPosition()
			{return m_parent;}
		
		public final List<Identifier> readIdentifierPath()
			{
			List<Identifier> l_listIdentifier;
			
			// The parent returns a new list on each call, so appending this identifier is local to
			// this call and gives the path a child of this transition would have.
			l_listIdentifier = m_parent.readIdentifierPath();
			l_listIdentifier.add(m_identifier);
			
			return l_listIdentifier;
			}
		}
	
	// --- EXPRESSION -----------------------------------------------------------------------------
	
	/**
	 * The value "Container null".
	 */
	private static final String		VALUE_MESSAGE_CONTAINER_NULL	= "Container null";
	
	/**
	 * The value "Identifier null".
	 */
	private static final String		VALUE_MESSAGE_IDENTIFIER_NULL	= "Identifier null";
	
	/**
	 * The value "Node null".
	 */
	private static final String		VALUE_MESSAGE_NODE_NULL			= "Node null";

	// --- INSTANCE -------------------------------------------------------------------------------
	
	/**
	 * The parent.
	 */
	private final StandardTargetPosition	m_parent;
	
	/**
	 * The step identifier.
	 */
	private final Identifier				m_identifier;
	
	/**
	 * The node.
	 */
	private final TargetNode				m_node;
	
	// --- CONSTRUCTION ---------------------------------------------------------------------------
	
	/**
	 * Builds a target position with specified node and without any parent.
	 * 
	 * @param node
	 *            the target node at this position
	 * @throws NullPointerException
	 *             if the node is null
	 */
	public StandardTargetPosition(TargetNode node)
		{this(null, null, node);}

	// --- QUERY ----------------------------------------------------------------------------------
	
	/**
	 * Builds a target position with specified parent, step identifier and node.
	 * 
	 * @param parent
	 *            the parent
	 * @param identifier
	 *            the step identifier
	 * @param node
	 *            the target node at this position
	 * @throws NullPointerException
	 *             if the node is null
	 */
	private StandardTargetPosition(
		StandardTargetPosition parent,
		Identifier identifier,
		TargetNode node
		)
		{
		super();
		
		// Every position, root included, must carry a node; parent and identifier are null only at
		// the root.
		if (node == null) throw new NullPointerException(VALUE_MESSAGE_NODE_NULL);
		
		m_parent = parent;
		m_identifier = identifier;
		m_node = node;
		}
	
	// --- OPERATION ------------------------------------------------------------------------------
		
	/**
	 * Creates a target transition.
	 * 
	 * @param identifier
	 *            the step identifier
	 * @param container
	 *            the target container
	 * @return a target transition.
	 * @throws NullPointerException
	 *             if the identifier or container is null
	 */
	public final TargetTransition createTransition(Identifier identifier, TargetContainer container)
		{
		// Both are checked here because the transition constructor does not check them; the parent
		// passed is always this position, never null.
		if (identifier == null) throw new NullPointerException(VALUE_MESSAGE_IDENTIFIER_NULL);
		if (container == null) throw new NullPointerException(VALUE_MESSAGE_CONTAINER_NULL);
		
		return new ContainedTargetTransition(this, identifier, container);
		}
	
	/**
	 * Returns the target node.
	 * 
	 * @return the target node
	 */
	public final TargetNode getNode()
		{return m_node;}
	
	/**
	 * Null only for a root position.
	 */
	public final TargetPosition getParentPosition()
		{return m_parent;}
	
	public final List<Identifier> readIdentifierPath()
		{
		ArrayList<Identifier> l_listIdentifier;
		
		l_listIdentifier = new ArrayList<Identifier>();
		readIdentifierPath(l_listIdentifier);
		
		return l_listIdentifier;
		}
	
	/**
	 * Appends the list of identifiers, which lead from the root to this
	 * position.
	 * 
	 * @param listIdentifier
	 *            where to append the identifiers
	 */
	private final void readIdentifierPath(List<Identifier> listIdentifier)
		{
		// Same root-first recursion as on the source side; a root yields an empty list. Example:
		// root, then x, then y gives [x, y].
		if (m_parent != null)
			{
			m_parent.readIdentifierPath(listIdentifier);
			listIdentifier.add(m_identifier);
			}
		}
	}
