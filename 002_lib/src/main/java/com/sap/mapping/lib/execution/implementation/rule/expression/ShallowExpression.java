package com.sap.mapping.lib.execution.implementation.rule.expression;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Step;
import com.sap.mapping.lib.util.Recorder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Single-step expression. The results are the positions its one step yields from the source, in
 * enumeration order, with no further descent.
 */
public final class ShallowExpression
	extends AbstractExpression {

	// --- INSTANCE -----------------------------------------------------------
	
	/**
	 * The expected step.
	 */
	private Step m_step;
	
	// --- CONSTRUCTION -------------------------------------------------------
	
	/**
	 * Builds an empty shallow expression.
	 */
	public ShallowExpression() {
		super();
		
		m_step = null;
	}
	
	// --- QUERY --------------------------------------------------------------
	
	/**
	 * Returns the expected step.
	 * 
	 * @return the expected step, or null if not set
	 */
	public final Step getStep() {
		return m_step;
	}
	
	// --- OPERATION ----------------------------------------------------------
	
	/**
	 * sets the expected step.
	 * 
	 * @param step
	 *            the step to set
	 */
	public final void setStep(Step step) {
		m_step = step;
	}
	
	// --- AbstractExpression -------------------------------------------------
	
	/**
	 * Returns the source nodes resulting from the expression evaluation. This
	 * method enumerates the source positions selected by the sole alternate
	 * step.
	 * 
	 * @param source
	 *            the source position to resolve
	 * @return the list of source nodes
	 * @throws TExecutionException
	 *             if an exception occurs while evaluating the expression
	 * @see Expression#express(SourcePosition)
	 */
	@Override
	protected List<? extends SourcePosition> internalExpress(SourcePosition source) throws TExecutionException {
		final List<SourcePosition> l_listSource;
		final Enumeration<? extends SourcePosition> l_enumerationSource;
		
		// Drains the step's enumeration at once into a new list, so any later step errors surface
		// here.
		l_listSource = new ArrayList<SourcePosition>();
		
		// A step must be set first: a null step gives NullPointerException, which express wraps.
		// Only record tolerates a missing step.
		l_enumerationSource = m_step.step(source);
		while (l_enumerationSource.hasMoreElements())
			l_listSource.add(l_enumerationSource.nextElement());
		
		return l_listSource;
	}
	
	// --- RECORDABLE ---------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void record(Recorder recorder) {
        if (m_step == null) {
        	// if expression is empty use dot step
        	recorder.recordContextNode();
        } else {
        	// if expression is a step use it directly
        	recorder.record(m_step);
        }
	}
	
	// ------------------------------------------------------------------------	
}
