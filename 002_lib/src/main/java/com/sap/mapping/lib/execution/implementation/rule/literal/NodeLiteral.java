package com.sap.mapping.lib.execution.implementation.rule.literal;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.util.Recorder;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Static literal data which is described by an existing source node.
 */
public final class NodeLiteral extends AbstractLiteral {
    
    // ##### METHODS WITH JAVADOC (AbstractLiteral) #####
    
	/** @see Execution#step(SourcePosition) */
	public Enumeration<? extends SourcePosition> internalStep(SourcePosition source) throws TExecutionException {
        // Each step gets its own enumeration. The child position is created only when nextElement
        // is called.
        return new SourcePositionEnumeration(source);
	}
    
    
    // ##### METHODS (Internal) #####
    
    /* @return source node */
    public final SourceNode getNode() {
        return m_node;
    }
    
    
    /* Set source node */
    public final void setNode(SourceNode node) {
        m_node = node;
    }
    
    
    // ##### MEMBERS #####
    
    /* Source node of the literal */
    private SourceNode m_node = null;
    

    // ##### INNER CLASSES #####
    
    /* Source position spanned by creator, but only one element. */
    private final class SourcePositionEnumeration implements Enumeration<SourcePosition> {
        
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
            if (!hasMoreElements()) {
                throw new NoSuchElementException();
            }
            // It is marked read before the child is created, so if creation throws, the
            // enumeration counts as consumed.
            m_read = true;
            // The node is read at this point, so a setNode between step and iteration changes the
            // result. The literal is the creator of the child.
            return m_position.createChildPosition(NodeLiteral.this, m_node);
        }
        
        
        /* Current position */
        private final SourcePosition m_position;
        
        /* Source position read */
        private boolean m_read;
    }

    
    public String toString() {
    	// Formats the node with the shared simple indent formatter. AbstractLiteral records this
    	// same text.
    	Recorder.Formatter recorder = Recorder.SIMPLE_INDENT_FORMATTER;
    	return recorder.nodeToString(m_node);
    }
}
