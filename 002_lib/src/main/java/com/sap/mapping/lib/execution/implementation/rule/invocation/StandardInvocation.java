/*
 * Runs a native invoker on one source position and yields the node it returns as the only child
 * position of that source. The invoker gets an ImplementedInput bound to that position. Each
 * target node the invoker passes to receive is mapped at once by the configured mapping from the
 * same source position, so this mapping runs during the invoker call, before step returns. The
 * invoker and the mapping are set through setters, and the mapping must be set before any invoker
 * calls receive. Failures become a TExecutionException with a trace element that names the
 * invoker. The package-visible single-element enumeration is also used by SimplifiedInvocation.
 */
package com.sap.mapping.lib.execution.implementation.rule.invocation;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Invocation;
import com.sap.mapping.lib.execution.api.rule.Mapping;
import com.sap.mapping.lib.execution.api.rule.TraceElement;
import com.sap.mapping.lib.execution.implementation.path.StandardTargetPosition;
import com.sap.mapping.lib.util.Recorder;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class StandardInvocation implements Invocation {
	
    
    // ##### METHODS WITH JAVADOC (Invocation) #####
    
    /** @see Recordable#record(Recorder) */
    public void record(Recorder recorder) {
        recorder.record(m_invoker);
        // The mapping is optional for recording and is skipped when null, while the invoker is
        // always recorded.
        if (m_mapping != null) {
            recorder.record(m_mapping);
        }
    }
    
    
	/* @see Execution#step(SourcePosition) */
	public final Enumeration<? extends SourcePosition> step(SourcePosition source) throws TExecutionException {
        try {
            // Each call builds its own input, so the source position travels with the call instead
            // of being stored on the invocation.
            SourceNode sourceNode = m_invoker.invokeNative(new ImplementedInput(source));
            return new SourcePositionEnumeration(source.createChildPosition(this, sourceNode));
        }
        catch (RuntimeException rte) {
            // Unchecked failures, including any raised from the mapping through receive, are
            // wrapped so that callers only handle TExecutionException.
            TExecutionException tee = new TExecutionException(rte);
            tee.addTraceElement(createTraceElement());
            throw tee;
        }
        catch (TExecutionException tee) {
            // The same instance is rethrown, so the trace elements added at each level pile up on
            // it.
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
    public final NativeInvoker getInvoker() {
        return m_invoker;
    }
    
    
    /** Get mapping. */
    public final Mapping getMapping() {
        return m_mapping;
    }


    /** Set invoker. */
    public final void setInvoker(NativeInvoker invoker) {
        m_invoker = invoker;
    }
    
    
    /** Set mapping. */
    public final void setMapping(Mapping mapping) {
        m_mapping = mapping;
    }
    
    
    /* Create trace element. */
    private TraceElement createTraceElement() {
        return new TraceElement(this, TEXT_INVOKER, m_invoker);
    }
    
    
    // ##### MEMBERS #####
    
    private NativeInvoker m_invoker = null;
    
    /* Mapping to be executed by the input of the invoker */
    private Mapping m_mapping = null;

    
    private static final String TEXT_INVOKER = "invoker";
    
    
    // ##### INNER CLASSES #####
    
    /* Source position iteration, but only one element. */
    static final class SourcePositionEnumeration implements Enumeration<SourcePosition> {
        
        /**
         * Yields exactly one position: hasMoreElements is true until the first nextElement call.
         */
        public SourcePositionEnumeration(SourcePosition position) {
            m_position = position;
            m_read = false;
        }
        
        /** @return <code>true</code> if there are more source position in the sequence */ 
        public final boolean hasMoreElements() {
            return !m_read;
        }

        
        /** @return source position at current position */
        public final SourcePosition nextElement() {
            // A second read throws NoSuchElementException, as the Enumeration contract requires.
            if (!hasMoreElements()) {
                throw new NoSuchElementException();
            }
            m_read = true;
            return m_position;
        }
        
        
        /* Current position */
        private final SourcePosition m_position;

        /* Source position read */
        private boolean m_read;
    }
    
    
    /* Native spi input */
    private final class ImplementedInput implements NativeInvoker.Input {
        
        /** Map provided source root position */
        public final void receive(TargetNode target) throws TExecutionException {
            // The target node is wrapped in a StandardTargetPosition and mapped from the source
            // position of the step that created this input.
            m_mapping.map(new StandardTargetPosition(target), m_source);
        }
        
        
        /* Context: source position */
        final private SourcePosition m_source;
        
        
        /**
         * The inner class reads m_mapping from the enclosing invocation each time receive runs,
         * not when the input is built.
         */
        public ImplementedInput(SourcePosition source) {
            m_source = source;
        }
    }

}
