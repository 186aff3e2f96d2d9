package com.sap.mapping.lib.execution.implementation.rule.mapping;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.util.Recorder;

/**
 * Terminal mapping that maps nothing further when the node is visited.
 */
public final class TerminalMapping extends AbstractMapping {
    
    // ##### METHODS WITH JAVADOC (AbstractMapping) #####
    
	/** @see AbstractMapping#internalMap(TargetPosition, SourcePosition) */
	protected void internalMap(TargetPosition target, SourcePosition source) throws TExecutionException {
	}
	
    
    /** @see Recordable#record(Recorder) */
    public void record(Recorder recorder) {
    }
    
}
