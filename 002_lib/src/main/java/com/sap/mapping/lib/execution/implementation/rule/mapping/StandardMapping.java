package com.sap.mapping.lib.execution.implementation.rule.mapping;

/**
 * Standard mapping as consolidation of mapping parts.
 */
@Deprecated
public final class StandardMapping extends BroadMapping {
	
    /**
     * Standard constructor.
     */
    public StandardMapping() {
        // Ten is only the starting capacity of the part list.
        super(DEFAULT_MAPPING_COUNT);
    }
    
	
    // ##### CONSTANTS #####
    
    private static final int DEFAULT_MAPPING_COUNT = 10;

}
