package com.sap.mapping.lib.execution.implementation.rule.child;

import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Child;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;

/**
 * Step into a named child container of the current source node, yielding one child position per
 * node in that container, with this rule recorded as the step of each position.
 */
public final class StandardChild
	implements Child
	{
	// --- CONSTANTS ------------------------------------------------------------------------------
	
	// --- CLASS ----------------------------------------------------------------------------------
	
	/**
	 * {@link SourcePositionEnumeration} is a private nested class which
	 * implements the interface {@link Enumeration}&lt;{@link SourcePosition}&gt;.
	 */
	private final class SourcePositionEnumeration
		implements Enumeration<SourcePosition>
		{
		/**
		 * The parent position.
		 */
		private final SourcePosition						m_position;
		
		/**
		 * The node enumeration.
		 */
		private final Enumeration<? extends SourceNode>		m_enumerationNode;
		
		/**
		 * Builds a source position enumeration with specified parent position
		 * and node enumeration.
		 * 
		 * @param position
		 *            the parent position
		 * @param enumerationNode
		 *            the node enumeration
		 */
		public SourcePositionEnumeration(
			SourcePosition position,
			Enumeration<? extends SourceNode> enumerationNode
			)
			{
			super();

			m_position = position;
			m_enumerationNode = enumerationNode;
			}

		/**
		 * Lazy: child positions are created only as nextElement is called, and the underlying node
		 * enumeration is consumed once.
		 */
		public final boolean hasMoreElements()
			{return m_enumerationNode.hasMoreElements();}
		
		/**
		 * Passing the enclosing rule as the step makes readStepPath on each result end with this
		 * child.
		 */
		public final SourcePosition nextElement()
			{return m_position.createChildPosition(StandardChild.this, m_enumerationNode.nextElement());}
		}
	
	// --- EXPRESSION -----------------------------------------------------------------------------
	
	/**
	 * The value "Container '%1$s' unavailable".
	 */
	private static final String	VALUE_MESSAGE_CONTAINER_UNAVAILABLE	= "Container '%1$s' unavailable";
	
	/**
	 * The value "Identifier cannot be null."
	 */
	private static final String	VALUE_MESSAGE_IDENTIFIER_NULL		= "Identifier cannot be null.";
	
	// --- INSTANCE -------------------------------------------------------------------------------
	
	
	/**
	 * The child name.
	 */
	private final Identifier	m_identifier;
	
	// --- CONSTRUCTION ---------------------------------------------------------------------------
	
	/**
	 * Builds a child rule for an input source step, with specified name.
	 * 
	 * @param identifier
	 *            the name of the child container to step in
	 * @throws NullPointerException
	 *             if the identifier is null
	 */
	public StandardChild(Identifier identifier)
		{
		super();
		
		if (identifier == null) throw new NullPointerException(VALUE_MESSAGE_IDENTIFIER_NULL);
		
		m_identifier = identifier;
		}

	// --- QUERY ----------------------------------------------------------------------------------
	
	/**
	 * Returns the name of the child container to step in.
	 * 
	 * @return the child container name
	 */
	public final Identifier getIdentifier()
		{return m_identifier;}
	
	// --- OPERATION ------------------------------------------------------------------------------

	public final Enumeration<? extends SourcePosition> step(SourcePosition source)
			throws TExecutionException
		{
		SourceContainer l_container;
		
		try
			{
			// A missing container is an error, not an empty result: a null container becomes an
			// IllegalStateException naming the identifier.
			l_container = source.getNode().readSourceContainer(m_identifier);
			if (l_container == null) {
				throw new IllegalStateException(String.format(VALUE_MESSAGE_CONTAINER_UNAVAILABLE, m_identifier));
			}
			
			return new SourcePositionEnumeration(source, l_container.readSourceNodeEnumeration());
			}
		catch (RuntimeException rte) {
			// Only runtime exceptions raised while opening the container pass through here. Ones
			// raised later, while the returned enumeration is consumed, happen outside this try
			// and are not wrapped.
			final TExecutionException tee = new TExecutionException(rte);
			// Attaches this rule to the exception so the failing step can be reported.
			tee.traceRule(this);
			throw tee;
		}
		}

	// --- OBJECT ---------------------------------------------------------------------------------
	
	/**
	 * Returns the step info.
	 * 
	 * @return the step info
	 */
	@Override
	public String toString() {
		return Recorder.SIMPLE_INDENT_FORMATTER.identifierToString(m_identifier);
	}
	
	// --- RECORDABLE -----------------------------------------------------------------------------
	
	public void record(Recorder recorder) {
		recorder.recordIdentifier(m_identifier);
	}
	
	// --------------------------------------------------------------------------------------------
	}
