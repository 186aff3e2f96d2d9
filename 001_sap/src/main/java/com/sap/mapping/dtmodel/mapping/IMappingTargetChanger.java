package com.sap.mapping.dtmodel.mapping;

/**
 * Responsible for changing entries if they are mapping targets.
 *
 */
public interface IMappingTargetChanger {

    /**
     * Changing parent mapping.
     *
     * @param mappingObject  current mapping object
     * @param newTargetEntry target what is to be mapped
     * @return one of
     * <code>mappingObject</code>
     *   or one of its parents
     *   or it child if a new mapping of child with <code>newTarget</code> is possible
     */
    IMappingObject changeTarget(IMappingObject mappingObject, IMappingEntry newTargetEntry) throws IllegalTargetChangeException;


    /**
     * Checking if target can be changed for mapping.
     *
     * @param mappingObject
     * @param newTargetEntry
     * @return true if target can be changed
     */
    boolean canChangeTarget(IMappingObject mappingObject, IMappingEntry newTargetEntry);
}
