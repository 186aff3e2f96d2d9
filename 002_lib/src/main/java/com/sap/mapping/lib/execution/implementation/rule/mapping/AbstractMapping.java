package com.sap.mapping.lib.execution.implementation.rule.mapping;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Mapping;
import com.sap.mapping.lib.execution.api.rule.TraceElement;

/**
 * Abstract mapping implementation that wraps exceptions to add tracing information.
 * 
 * Needs to be extended by the implementing class. Data to be mapped must be given 
 * as members to the mapping.
 */
public abstract class AbstractMapping implements Mapping {
	
	// ##### METHODS WITH JAVADOC (Mapping) #####

	/* @see Mapper#map(TargetPosition, SourcePosition) */
	public final void map(TargetPosition target, SourcePosition source) throws TExecutionException {
        // The method is final: subclasses put their logic in internalMap. Every failure leaves as
        // TExecutionException carrying a trace element for this mapping.
        try {
            internalMap(target, source);
        }
        catch (RuntimeException rte) {
            TExecutionException tee = new TExecutionException(rte);
            tee.addTraceElement(createTraceElement());
            throw tee;
        }
        catch (TExecutionException tee) {
            tee.addTraceElement(createTraceElement());
            throw tee;
        }
	}
	
	
    // ##### OBJECT PROTOCOL #####
    
	/** @see Object#toString() */
    public String toString() {
        // By default a mapping is named by its simple class name.
        return getClass().getSimpleName();
    }
	
	
    // ##### METHODS  #####
	
	/* Actual mapping. */
	protected abstract void internalMap(TargetPosition target, SourcePosition source) throws TExecutionException;
	

    /* @return trace element */
    private TraceElement createTraceElement() {
        // No key and no data: the mapping object alone identifies the trace entry.
        return new TraceElement(this, null, null);
    }

}
