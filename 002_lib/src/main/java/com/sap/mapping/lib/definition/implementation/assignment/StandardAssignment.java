package com.sap.mapping.lib.definition.implementation.assignment;

import com.sap.mapping.lib.definition.api.assignment.Assignment;

/**
 * An assignment is specified as a combination of a transformer, an integrator and an expander.
 * 
 */
public final class StandardAssignment implements Assignment {
	/**
	 * All three parts start as null and are changed only by the setters. Nothing checks that an
	 * assignment is complete, so callers of the getters must expect null.
	 */
	private StandardExpander m_expander = null;
	private StandardIntegrator m_integrator = null;
	private StandardTransformer m_transformer = null;
	
	/* (non-Javadoc)
	 * @see com.sap.mapping.lib.definition.api.assignment.Assignment#getExpander()
	 */
	public final StandardExpander getExpander() {
		return m_expander;
	}

	/* (non-Javadoc)
	 * @see com.sap.mapping.lib.definition.api.assignment.Assignment#getIntegrator()
	 */
	public final StandardIntegrator getIntegrator() {
		return m_integrator;
	}

	/* (non-Javadoc)
	 * @see com.sap.mapping.lib.definition.api.assignment.Assignment#getTransformer()
	 */
	public final StandardTransformer getTransformer() {
		return m_transformer;
	}
	
	/**
	 * Set the expander.
	 * @param expander An expander.
	 */
	public final void setExpander(final StandardExpander expander) {
		// Stores the given reference as is; null is accepted and clears the expander.
		this.m_expander = expander;
	}

	/**
	 * Set the integrator.
	 * @param integrator An integrator.
	 */
	public final void setIntegrator(final StandardIntegrator integrator) {
		this.m_integrator = integrator;
	}
	
	/**
	 * Set the transformer.
	 * @param transformer A transformer.
	 */
	public final void setTransformer(final StandardTransformer transformer) {
		this.m_transformer = transformer;
	}
}
