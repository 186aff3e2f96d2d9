/*
 * Runs a simplified invoker on one source position and yields the node it returns as the only
 * child position of that source. The invoker and the parameter map are set through setters before
 * step is called, and step passes the map to the invoker as it stands. Any failure inside step,
 * checked or unchecked, leaves it as a TExecutionException that carries a trace element naming
 * this invocation and its invoker. The one-element enumeration it returns is the one
 * StandardInvocation defines.
 */
package com.sap.mapping.lib.execution.implementation.rule.invocation;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.SimplifiedInvoker;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.execution.api.rule.Invocation;
import com.sap.mapping.lib.execution.api.rule.TraceElement;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;
import java.util.Map;

public final class SimplifiedInvocation implements Invocation {
	
    
    // ##### METHODS WITH JAVADOC (Invocation) #####
    
    /** @see Recordable#record(Recorder) */
    public void record(Recorder recorder) {
        // Only the invoker is recorded; the parameter map does not appear in the record.
        recorder.record(m_invoker);
    }
    
    
	/* @see Execution#step(SourcePosition) */
	public final Enumeration<? extends SourcePosition> step(SourcePosition source) throws TExecutionException {
        try {
            // Needs m_invoker to be set; if it is not, the resulting RuntimeException is wrapped
            // by the catch below like any other.
            SourceNode sourceNode = m_invoker.invokeSimplified(source, m_parameters);
            return new StandardInvocation.SourcePositionEnumeration(source.createChildPosition(this, sourceNode));
        }
        catch (RuntimeException rte) {
            // Unchecked failures are wrapped so that callers only ever handle TExecutionException.
            TExecutionException tee = new TExecutionException(rte);
            tee.addTraceElement(createTraceElement());
            throw tee;
        }
        catch (TExecutionException tee) {
            // The same exception instance is rethrown, so each level it passes through adds its
            // own trace element.
            tee.addTraceElement(createTraceElement());
            throw tee;
        }
	}

	/* @see java.lang.Object#toString() */
	public String toString() {
		return TEXT_INVOKER + m_invoker;
	}
    
    
    // ##### METHODS (Internal) #####
    
    /** Get invoker. */
    public final SimplifiedInvoker getInvoker() {
        return m_invoker;
    }
    
    
    /** Set invoker. */
    public final void setInvoker(SimplifiedInvoker invoker) {
        m_invoker = invoker;
    }


    /** Set parameters */
	public void setParameters(Map<Identifier, Expression> parameters) {
		m_parameters = parameters;
	}

    
    /* @return trace element */
    private TraceElement createTraceElement() {
        return new TraceElement(this, TEXT_INVOKER, m_invoker);
    }
    
    
    // ##### MEMBERS #####
    
    private SimplifiedInvoker m_invoker = null;
    
    /**
     * Stays null until setParameters is called, and is then handed to the invoker as is.
     */
    private Map<Identifier, Expression> m_parameters = null;

    private static final String TEXT_INVOKER = "invoker";
}
