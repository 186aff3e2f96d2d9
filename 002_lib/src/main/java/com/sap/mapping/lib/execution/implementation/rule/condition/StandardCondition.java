package com.sap.mapping.lib.execution.implementation.rule.condition;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Condition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.TraceElement;
import com.sap.mapping.lib.util.Recorder;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * A standard condition executes a test expression on a node contextual
 * position then it continues with either the then expression or the else
 * expression depending on the result of the test expression.
 */
public class StandardCondition implements Condition {
	// --- CLASS --------------------------------------------------------------
	
	/**
	 * Implements interface {@link Enumeration} for source contextual position
	 * generated from an expression result.
	 */
	private static class SourcePositionEnumeration implements Enumeration<SourcePosition> {
		
		private Iterator<? extends SourcePosition> iterator;
		
		/**
		 * Builds a source contextual position enumeration with specified
		 * iterator.
		 * 
		 * @param iterator - iterator on expression result
		 */
		public SourcePositionEnumeration(Iterator<? extends SourcePosition> iterator) {
			this.iterator = iterator;
		}
		
		// --------------------------------------------------------------------
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean hasMoreElements() {
			return iterator.hasNext();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public SourcePosition nextElement() {
			return iterator.next();
		}

	}
	
	// --- INSTANCE -----------------------------------------------------------

	/**
	 * Expressions implementing the condition test and its two branches.
	 */
	private Expression m_testExpression = null;
	private Expression m_thenExpression = null;
	private Expression m_elseExpression = null;
	
	// --- CONSTRUCTION -------------------------------------------------------
	
	// --- QUERY --------------------------------------------------------------
	
	/**
	 * Sets the test expression.
	 * 
	 * @param expression expression implementing the condition test
	 */
	public final void setTestExpression(Expression expression) {
	    m_testExpression = expression;
	}
	
	/**
	 * Sets the then expression.
	 * 
	 * @param expression expression used when condition matched
	 */
	public final void setThenExpression(Expression expression) {
	    m_thenExpression = expression;
	}
	
	/**
	 * Sets the else expression.
	 * 
	 * @param expression expression used when condition not matched
	 */
	public final void setElseExpression(Expression expression) {
	    m_elseExpression = expression;
	}
	
	// --- OPERATION ----------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Enumeration<? extends SourcePosition> step(SourcePosition source)
			throws TExecutionException {
		try {
		    List<? extends SourcePosition> sourcePositions;
		    
		    // The test runs on the same source as the branches. Only the first position of its
		    // result is used; any further positions are ignored.
		    sourcePositions = m_testExpression.express(source);
		    
		    // get content of source node referenced by first position
		    SourcePosition sourcePosition;
		    SourceNode sourceNode;
		    Object sourceNodeValue;
		    // An empty test result throws IndexOutOfBoundsException here; like the other runtime
		    // errors in this block, it is wrapped by the catch below.
		    sourcePosition = sourcePositions.get(0);
		    sourceNode = sourcePosition.getNode();
		    sourceNodeValue = sourceNode.readContent().getValue();
		    
		    // deduct if test condition is matched
		    // TODO: convert as boolean, improving simple cast
		    Boolean testValue;
		    // The content must be a Boolean: any other type throws ClassCastException, and a null
		    // value throws NullPointerException when unboxed in the if.
		    testValue = (Boolean) sourceNodeValue;
		    
		    List<? extends SourcePosition> result;
		    result = null;
		    if (testValue) {
		        // execute then branch
		        result = m_thenExpression.express(source);
		    } else {
		        // execute else branch
		        result = m_elseExpression.express(source);
		    }
		    
			// The chosen branch's list is exposed as an enumeration. An unset branch expression,
			// or a null branch result, ends in NullPointerException, which is wrapped below.
			return new SourcePositionEnumeration(result.iterator());
		} catch (RuntimeException rte) {
			// A runtime failure is wrapped and gets a trace element carrying the cause plus this
			// rule. A TExecutionException from a nested expression already has its trace, so it
			// only gets an element without data.
			TExecutionException tee;
			tee = new TExecutionException(rte);
			tee.addTraceElement(createTraceElement(rte));
			tee.traceRule(this);
			throw tee;
		} catch (TExecutionException tee) {
			tee.addTraceElement(createTraceElement(null));
			throw tee;
		}
	}

	/**
	 * Builds trace element for this expression for execution exception.
	 * 
	 * @param data - optional data to provide with trace element
	 * @return trace element
	 */
	private TraceElement createTraceElement(Object data) {
		return new TraceElement(this, null, data);
	}
	
	// --- OBJECT -------------------------------------------------------------
	
	/**
	 * Returns the step info.
	 * 
	 * @return the step info
	 */
	@Override
	public String toString() {
		return new StringBuilder().append(", test=").append(m_testExpression)
				.append(", then=").append(m_thenExpression)
				.append(", else=").append(m_elseExpression)
				.toString();
	}
	
	// --- RECORDABLE ---------------------------------------------------------
	
	@Override
	public void record(Recorder recorder) {
		// Order is fixed: test, then, else.
		recorder.record(m_testExpression);
		recorder.record(m_thenExpression);
		recorder.record(m_elseExpression);
	}
	
	// ------------------------------------------------------------------------
}
