package com.sap.mapping.dtmodel.mapping;

/**
 * Add source(s) to target entry without enforcing creation of additional items in mapping model.
 *
 */
public interface IMappingCreator extends IMappingAnalyzer {

    /**
     * @param targetEntry
     * @param sourceEntries
     * @param fakeSourceEntries
     * @param expression
     * @throws com.sap.mapping.dtmodel.mapping.MappingException
     *          if parameters are invalid
     */
    void createMapping(IMappingEntry targetEntry, IMappingEntry[] sourceEntries, boolean fakeSourceEntries, String expression);
}
