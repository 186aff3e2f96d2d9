package com.sap.mapping.lib.execution.implementation.path;

import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Root target transition, without any parent position.
 */
public final class StandardTargetTransition
	implements TargetTransition
	{
	// <code><strong>public final class <em>StandardTargetTransition</em> implements {@link TargetTransition}</strong></code>
	
	// <fr> --- CONSTANTS ---</fr>
	
	// <fr> --- Expression ---</fr>
	
	/**
	 * <code><strong>private static final {@link String} <em>VALUE_MESSAGE_CONTAINER_NULL</em> = "Container null"</strong></code>
	 */
	private static final String		VALUE_MESSAGE_CONTAINER_NULL	= "Container null";

	// <fr> --- INSTANCE ---</fr>
	
	/**
	 * <code><strong>private final {@link TargetContainer} {@link #m_container}</strong></code>
	 */
	private final TargetContainer	m_container;

	// <fr> --- CONSTRUCTION ---</fr>
	
	/**
	 * <code><strong>public <em>StandardTargetTransition</em>({@link TargetContainer} container)</strong></code>
	 * 
	 * @param container
	 *            <param_strong>container</param_strong>.
	 * @throws NullPointerException
	 *             <exception><see cref="#m_container" /> is {@code null}</exception>.
	 */
	public StandardTargetTransition(TargetContainer container)
		{
		super();

		// The container is the only state; a root transition has no parent and no identifier.
		if (container == null) throw new NullPointerException(VALUE_MESSAGE_CONTAINER_NULL);

		m_container = container;
		}

	// <fr> --- QUERY ---</fr>
	
	@Override
	public final TargetPosition createChildPosition(TargetNode node)
		{return new StandardTargetPosition(node);}

	@Override
	public final TargetContainer getContainer()
		{return m_container;}

	/**
	 * No parent: positions created by this transition are roots, built with the one-argument
	 * constructor, which matches the empty identifier path below.
	 */
	@Override
	public final StandardTargetPosition getParentPosition()
		{return null;}

	/**
	 * A new mutable list on each call, so a caller may append to it without affecting other calls.
	 */
	@Override
	public final List<Identifier> readIdentifierPath()
		{return new ArrayList<Identifier>();}
	}
