package com.sap.mapping.lib.execution.implementation.rule.literal;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Implements an empty literal, i.e., contains no data.
 */
public final class EmptyLiteral extends AbstractLiteral {
	
    
    // ##### METHODS WITH JAVADOC (AbstractLiteral) #####
    
    /* @return no source position */
	public Enumeration<? extends SourcePosition> internalStep(SourcePosition source) throws TExecutionException {
		// The source is ignored. One shared enumeration serves every call; it has no state and
		// never yields anything.
		return ENUMERATION_EMPTY;
	}
    
    
    // ##### METHODS #####
	
	@Override
    public String toString() {
		// A pair of double quotes. This is also what record writes, through AbstractLiteral.
		return EMPTY_LITERAL;
	}
    
    
    // ##### MEMBERS #####
    
    /* Text of the empty literal */
    private static final String EMPTY_LITERAL = "\"\"";

    /* Shared enumeration without entries */
    private static final Enumeration<SourcePosition> ENUMERATION_EMPTY = new SourcePositionEnumeration();

    
    // ##### INNER CLASSES #####
    
    /* Enumeration over no source position. */
    private final static class SourcePositionEnumeration implements Enumeration<SourcePosition> {
    	
        /** @return <code>true</code> if there are more source position in the sequence */ 
        public final boolean hasMoreElements() {
            // Always empty.
            return false;
        }

        
        /** @return source position at current position */
        public final SourcePosition nextElement() {
            // There is never an element, so this always throws.
            throw new NoSuchElementException();
        }
    }

}
