package com.sap.mapping.lib.execution.implementation.rule.expression;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Step;
import com.sap.mapping.lib.util.Recorder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Expression made of a sequence of steps applied in turn. Every position reached after the last
 * step is a result, in depth-first order; with no steps the source itself is the only result.
 */
public class DeepExpression
	extends AbstractExpression {
	
	// --- CLASS --------------------------------------------------------------
	
	/**
	 * {@link Resolver} evaluates the steps of the expression recursively,
	 * depth-first.
	 */
	private final class Resolver {
		
		/**
		 * list of source nodes produced by expression evaluation
		 */
		private final List<SourcePosition> m_listSource = new ArrayList<SourcePosition>();
		
		/**
		 * number of steps in the expression
		 */
		private final int m_limitStep;
		
		/**
		 * current index in expression
		 */
		private int m_indexStep;
		
		// --------------------------------------------------------------------
		
		/**
		 * Builds a resolver for specified start source position.
		 * 
		 * @param source
		 *            the source position to resolve
		 * @throws TExecutionException if error occurs during resolution process
		 */
		public Resolver(SourcePosition source) throws TExecutionException {
			// The limit is read once per evaluation, so steps added to the list during a
			// resolution are not seen until the next call.
			m_limitStep = m_listStep.size();
			m_indexStep = 0;
			resolve(source);
		}
		
		// --------------------------------------------------------------------
		
		/**
		 * Returns result of expression evaluation.
		 * 
		 * @return the list of source nodes
		 */
		public final List<SourcePosition> getSourceList() {
			return m_listSource;
		}
		
		// --------------------------------------------------------------------
		
		/**
		 * resolves current source position with uncompleted expression
		 * 
		 * 	@param source
		 *            the source position to resolve
		 * @throws TExecutionException if error occurs during resolution process
		 */
		private final void resolve(SourcePosition source) throws TExecutionException  {
			
			// if end of expression reached
			if (m_indexStep == m_limitStep) {
                // add source to result
                m_listSource.add(source);
			} else {
				// get current step
				final Step l_step = m_listStep.get(m_indexStep);
				
				// evaluate step with current source
				final Enumeration<? extends SourcePosition> l_enumerationSource;
				// The step index equals the recursion depth. It is raised before descending and
				// restored afterwards, so sibling positions all see the same next step. Example:
				// steps [a, b], where a yields p1 and p2, and b yields two positions from each;
				// the results are p1's two, then p2's two.
				l_enumerationSource = l_step.step(source);
	
				// go to next step
				m_indexStep++;
	
                // enumerate result of step evaluation
                while (l_enumerationSource.hasMoreElements()) {
                    // get result of evaluation
                    final SourcePosition source2 = l_enumerationSource.nextElement();
                    
                    // depth-first recursive call with nextElement
                    resolve(source2);
                }
                
				// rewind current step for alternative evaluation
				m_indexStep--;
			}
		}
		
		// --------------------------------------------------------------------		
	} // class Resolver
	
	// --- INSTANCE -----------------------------------------------------------
	
	/**
	 * The step list.
	 */
	private final List<Step> m_listStep;
	
	// --- CONSTRUCTION -------------------------------------------------------
	
	/**
	 * Builds a deep expression with specified step capacity.
	 * 
	 * @param stepsCount
	 *            the step capacity
	 */
	public DeepExpression(int stepsCount) {
		// Initial capacity only: the list starts empty and is filled through getStepList.
		m_listStep = new ArrayList<Step>(stepsCount);
	}
	
	// --- QUERY --------------------------------------------------------------
	
	/**
	 * Returns the steps.
	 * 
	 * @return the steps
	 */
	public final List<Step> getStepList() {
		// Returns the live list, not a copy; this is how steps are added.
		return m_listStep;
	}
	
	// --- AbstractExpression -------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<? extends SourcePosition> internalExpress(SourcePosition source)
			throws TExecutionException {
		// A new resolver per call keeps the index and result list out of the expression, so one
		// expression can be evaluated repeatedly.
		return new Resolver(source).getSourceList();
	}

	// --- RECORDABLE ---------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void record(Recorder recorder) {
        List<Step> steps;
        
        steps = getStepList();
        
        // if expression is empty use dot step
        if (steps.isEmpty()) {
        	// An empty expression records as the context node, matching evaluation, which returns
        	// the source itself.
        	recorder.recordContextNode();    		
        }
        // otherwise record each step
        else {      		
        	// for each step of the expression
            for (Step step : steps) {
            	recorder.record(step);
    		}
        }
	}
	
	// ------------------------------------------------------------------------
}
