/*
 * Evaluates a fixed list of expressions against one source position and joins the positions they
 * return, in list order, into one enumeration. All results are collected before step returns, so a
 * failure in any expression discards the results gathered so far. The expressions are set through
 * setExpressions; step, record and toString all iterate over the list, so it must be set first.
 */
package com.sap.mapping.lib.execution.implementation.rule.list;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.StaticList;
import com.sap.mapping.lib.execution.api.rule.TraceElement;
import com.sap.mapping.lib.util.Recorder;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class StandardStaticList implements StaticList {
	
	/**
	 * Adapts the Iterator over the collected list to the Enumeration type that step has to return.
	 */
	private static class SourcePositionEnumeration implements Enumeration<SourcePosition> {
		
		private Iterator<? extends SourcePosition> iterator = null;
		
		public SourcePositionEnumeration(Iterator<? extends SourcePosition> iterator) {
			this.iterator = iterator;
		}
		
		public boolean hasMoreElements() {
			return iterator.hasNext();
		}

		public SourcePosition nextElement() {
			return iterator.next();
		}
		
	}

	private List<? extends Expression> expressions = null;
	
	public void setExpressions(List<? extends Expression> expressions) {
		this.expressions = expressions;
	}
	
	public Enumeration<? extends SourcePosition> step(SourcePosition source) throws TExecutionException {
		// The positions are collected eagerly rather than evaluated lazily during enumeration.
		List<SourcePosition> result = new ArrayList<SourcePosition>();
		
		try {
			for (Expression expression : expressions) {
				// Duplicates are kept. For example, with results [a, b] and [c], the enumeration
				// yields a, b, c.
				result.addAll(expression.express(source));
			}
		} catch (RuntimeException rte) {
			// For unchecked failures the trace element carries the exception itself as data, and
			// traceRule marks this list. Checked ones get a trace element with null data and no
			// traceRule.
			TExecutionException tee = new TExecutionException(rte);
			tee.addTraceElement(createTraceElement(rte));
			tee.traceRule(this);
			throw tee;
		} catch (TExecutionException tee) {
			tee.addTraceElement(createTraceElement(null));
			throw tee;
		}
		
		return new SourcePositionEnumeration(result.iterator());
	}
	
	private TraceElement createTraceElement(Object data) {
		return new TraceElement(this, null, data);
	}
	
	public void record(Recorder recorder) {
		for (Expression expression : expressions) {
			recorder.record(expression);
		}
	}

    @Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder("(");
		for (Expression expression : expressions) {
			stringBuilder.append(expression).append(", ");
		}
		// strip the trailing separator
		if (!expressions.isEmpty()) {
			// Removes the final ", ". For example, x and y give "(x, y, ", which becomes "(x, y)";
			// an empty list skips this step and gives "()".
			stringBuilder.setLength(stringBuilder.length() - 2);
		}
		stringBuilder.append(")");
		return stringBuilder.toString();
	}
}
