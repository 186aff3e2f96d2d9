package com.sap.mapping.dtmodel.mapping;

/**
 * Responsible for checking if given parameters are allowed as source-target mapping.
 *
 *
 */
public interface IMappingAnalyzer {

    /**
     * @param targetEntry          model target entry
     * @param sourceEntries        model source entries
     * @param fakeSourceEntries    model fake source entries
     * @return true if given mapping parameter is allowed for target mapping model
     */
    boolean canAddMapping(IMappingEntry targetEntry, IMappingEntry[] sourceEntries, boolean fakeSourceEntries);

}
