/*
 * Gives every literal one shared error handling. The final step delegates to the subclass's
 * internalStep, wraps unchecked failures in TExecutionException, and marks both kinds with
 * traceRule(this) before rethrowing. A literal is recorded by its toString text, so each
 * subclass's toString defines its recorded form.
 */
package com.sap.mapping.lib.execution.implementation.rule.literal;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Literal;
import com.sap.mapping.lib.util.Recorder;

import java.util.Enumeration;

/**
 * Abstract literal that adds tracing information to the exception rules.
 */
public abstract class AbstractLiteral implements Literal {
    
    // ##### METHODS WITH JAVADOC (Literal) #####
    
	/* @see Execution#step(SourcePosition) */
	public final Enumeration<? extends SourcePosition> step(SourcePosition source) throws TExecutionException {
        try {
            return internalStep(source);
        }
        catch (RuntimeException rte) {
            TExecutionException tee = new TExecutionException(rte);
            // Literals are marked through traceRule rather than through a trace element, unlike
            // the invocations.
            tee.traceRule(this);
            throw tee;
        }
        catch (TExecutionException tee) {
            tee.traceRule(this);
            throw tee;
        }
	}
    
    
    /** @see Recordable#record(Recorder) */
    public void record(Recorder recorder) {
        // The recorded form is the literal's text as its toString gives it.
        recorder.recordString(this.toString());
    }
    
    
    // ##### METHODS #####
    
    /** Internal step method 
     * @throws RuntimeException
     * @throws TExecutionException */
    public abstract Enumeration<? extends SourcePosition> internalStep(SourcePosition source) throws TExecutionException;
    
}
