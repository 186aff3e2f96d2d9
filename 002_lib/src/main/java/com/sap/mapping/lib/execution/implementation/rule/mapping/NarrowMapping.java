package com.sap.mapping.lib.execution.implementation.rule.mapping;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Part;
import com.sap.mapping.lib.util.Recorder;

/**
 * Denotes a mapping that only consists of one mapping part.
 */
public final class NarrowMapping extends AbstractMapping {
    
    // ##### METHODS WITH JAVADOC (AbstractMapping) #####
    
    /** @see AbstractMapping#internalMap(TargetPosition, SourcePosition) */
    protected void internalMap(TargetPosition target, SourcePosition source) throws TExecutionException {
        // The part must be set first. A null part fails here, and map wraps that into
        // TExecutionException.
        m_part.partake(target, source);
    }
    
    
    /** @see Recordable#record(Recorder) */
    public void record(Recorder recorder) {
        // With no part set, nothing is recorded.
        if (m_part != null) {
            recorder.record(m_part);
        }
    }
    
    
    // ##### METHODS (Internal) #####
    
    /** Get mapping part. */
    public final Part getPart() {
        return m_part;
    }
    
    
    /** Set mapping part. */
    public final void setPart(Part part) {
        m_part = part;
    }
    
    
    // ##### MEMBERS #####
    
    /* Mapping part denoted by this class */ 
    private Part m_part = null;

}
