package com.sap.mapping.lib.execution.implementation.rule.mapping;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;
import com.sap.mapping.lib.execution.api.rule.Part;
import com.sap.mapping.lib.util.Recorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Consolidates a list of mapping {@link Part parts}.
 */
public class BroadMapping extends AbstractMapping {
	
	// ##### METHODS WITH JAVADOC (AbstractMapping) #####
	
	/** @see AbstractMapping#internalMap(TargetPosition, SourcePosition) */
	protected void internalMap(TargetPosition target, SourcePosition source) throws TExecutionException {
		// Parts run in list order against the same target and source. The first failure stops the
		// remaining parts.
		for (Part part : m_listPart) {
			part.partake(target, source);
		}
	}
	
    
    /** @see Recordable#record(Recorder) */
    public void record(Recorder recorder) {
        // Returning early gives the same result as looping over an empty list.
        if (m_listPart.isEmpty()) {
            return;
        }
        for (Part part : m_listPart) {
            recorder.record(part);
        }
    }
	
	
	// ##### METHODS (Internal) #####
	
	/** Create consolidated mapping with initial capacity for the given number of parts. */
	public BroadMapping(int partCount) {
		// partCount only sets the initial capacity, and more parts may be added. A negative count
		// makes ArrayList throw IllegalArgumentException.
		m_listPart = new ArrayList<Part>(partCount);
	}
	
	
	/* @return list of parts of mapping */
	public final List<Part> getPartList() {
		// Returns the live list; parts are added through it.
		return m_listPart;
	}
	
	
	// ##### MEMBERS #####
	
	/** Contained mapping parts */ 
	private final List<Part> m_listPart;

}
