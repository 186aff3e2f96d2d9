package com.sap.mapping.lib.execution.implementation.path;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable link in a chain of source positions. Each child keeps its parent and the step that
 * selected its node, so the path from the root can be rebuilt on demand. The root has neither a
 * parent nor a step.
 */
public final class StandardSourcePosition
	implements SourcePosition
	{
	// --- CONSTANTS ------------------------------------------------------------------------------
	
	// --- EXPRESSION -----------------------------------------------------------------------------
	
	/**
	 * The value "Node null".
	 */
	private static final String	VALUE_MESSAGE_NODE_NULL	= "Node null";
	
	/**
	 * The value "Step null".
	 */
	private static final String	VALUE_MESSAGE_STEP_NULL	= "Step null";
	
	// --- INSTANCE -------------------------------------------------------------------------------
	
	/**
	 * The parent.
	 */
	private final StandardSourcePosition	m_parent;
	
	/**
	 * The step.
	 */
	private final Step						m_step;
	
	/**
	 * The node.
	 */
	private final SourceNode				m_node;
	
	// --- CONSTRUCTION ---------------------------------------------------------------------------
	
	/**
	 * Builds a source position with specified node and without any parent.
	 * 
	 * @param node
	 *            the source node at this position
	 * @throws NullPointerException
	 *             if the node is null
	 */
	public StandardSourcePosition(SourceNode node)
		{this(null, null, node);}
	
	// --- QUERY ----------------------------------------------------------------------------------
	
	/**
	 * Builds a source position with specified parent, step and node.
	 * 
	 * @param parent
	 *            the parent
	 * @param step
	 *            the step, which selected the current node from the parent's
	 *            node
	 * @param node
	 *            the source node at this position
	 * @throws NullPointerException
	 *             if the node is null
	 */
	private StandardSourcePosition(
		StandardSourcePosition parent,
		Step step,
		SourceNode node
		)
		{
		super();
		
		// Every position, root included, must carry a node. Only parent and step may be null, and
		// only at the root built by the public constructor.
		if (node == null) throw new NullPointerException(VALUE_MESSAGE_NODE_NULL);
		
		m_parent = parent;
		m_step = step;
		m_node = node;
		}
	
	// --- OPERATION ------------------------------------------------------------------------------
	
	/**
	 * Creates a child position for this parent position, with given step and
	 * node.
	 * 
	 * @param step
	 *            the step
	 * @param node
	 *            the node
	 * @return the child position
	 * @throws NullPointerException
	 *             if the step or node is null
	 */
	public final SourcePosition createChildPosition(Step step, SourceNode node)
		{
		// The step is checked here rather than in the shared constructor because the root
		// legitimately has a null step; a null node is still rejected there.
		if (step == null) throw new NullPointerException(VALUE_MESSAGE_STEP_NULL);
		
		return new StandardSourcePosition(this, step, node);
		}
	
	/**
	 * Returns the source node.
	 * 
	 * @return the source node
	 */
	public final SourceNode getNode()
		{return m_node;}
	
	/**
	 * Returns the parent.
	 * 
	 * @return the parent
	 */
	public final SourcePosition getParentPosition()
		{return m_parent;}
	
	/**
	 * Returns the list of source steps, which lead from the root to this
	 * position.
	 * 
	 * @return the source steps
	 */
	public final List<Step> readStepPath()
		{
		ArrayList<Step> l_listStep;
		
		l_listStep = new ArrayList<Step>();
		readStepPath(l_listStep);
		
		return l_listStep;
		}
	
	/**
	 * Appends the list of source steps, which lead from the root to this
	 * source position.
	 * 
	 * @param listStep
	 *            where to append the source steps
	 */
	private final void readStepPath(List<Step> listStep)
		{
		// Recursing to the root before appending yields steps in root-first order, and the root
		// adds nothing, so a root returns an empty list. Example: root, then a, then b gives [a,
		// b]. Recursion depth equals path length.
		if (m_parent != null)
			{
			m_parent.readStepPath(listStep);
			listStep.add(m_step);
			}
		}
	}
