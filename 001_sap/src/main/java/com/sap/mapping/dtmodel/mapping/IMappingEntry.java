package com.sap.mapping.dtmodel.mapping;

/**
 * Representation of source or target element in mapping model
 *
 *
 */
public interface IMappingEntry {

    /**
     * IContextObject components is path from parent to active entry.
     *
     * @return
     */
    IContextObject[] getSegments();

    /**
     * IContextObject components from parent to the last active component.
     * @return
     */
    IContextObject[] getAbsolutePath();

    /**
     * Last component of this mapping entry (active element). Is root context object, if there is no active component.
     *
     * @return last segment of entry
     */
    IContextObject getLastSegment();


    /**
     * The fake state can change after creation. Entries passed with fakeSourceEntries set to true
     * in canAddMapping or createMapping are treated as fake.
     */
    boolean isFake();

    void setFake(boolean fake);


    boolean isSelected();

    void setSelected(boolean selected);


    boolean isVisible();

    void setVisible(boolean visible);
}
