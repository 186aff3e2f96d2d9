package com.sap.mapping.dtmodel.mapping;

import java.util.Collection;
import java.util.List;

/**
 * Container for mapping objects.
 *
 *
 */
public interface IMappingObject {


    /**
     * Enum for mapping category
     */
    public enum CATEGORY {
        /**
         * Only APPEND objects accept addSourceEntries; for other categories that call throws
         * IllegalStateException.
         */
        APPEND,

        MERGE,

        SET,

        INITIALIZE,

        PREPEND,

        OVERLAY,

        UNDERLAY,

        SUPERMERGE
    }


    /**
     * Enum of mapping object type.
     */
    public enum TYPE {
        /**
         * Collapsed and expanded forms of MC and MR. Per setExpression, a null expression is
         * allowed only when the type is one of these four.
         */
        MC_COLLAPSED,
        MC_EXPANDED,
        MR_COLLAPSED,
        MR_EXPANDED,
        FOREACH,
        /**
         * setType rejects this type with IllegalStateException when the object is a child or has
         * children.
         */
        ONE2ONE
    }




    /**
     * Set the mapping expression. If it is null the mapping type must be MC or MR
     * and expansion flag will be free for changing (not collapsable...).
     *
     * @param expression mapping expression
     * @throws NullPointerException if null is not allowed as parameter.
     */
    void setExpression(String expression);

    /**
     * Optional expression stored in mapping object. This is a representation of
     * functions which transform a context object (or many) to one or more values.
     *
     * @return stored expression or null
     */
    String getExpression();


    /**
     * Returns the category of mapping.
     *
     * @return null if mapping is collapsable or has child or category
     */
    CATEGORY getCategory();

    /**
     * Set mapping category
     * 
     * @param category category to set or null
     */
    void setCategory(CATEGORY category);


    /**
     * Returns type of mapping object.
     *
     * @return type
     */
    TYPE getType();

    /**
     * set type
     * @param type new type
     * @throws IllegalStateException if operation is not allowed for current structure (e.g. one 2 one and is or has children)
     */
    void setType(TYPE type);



    /**
     * 
     *
     * @return true if mapping object has children
     */
    boolean hasChildren();

    /**
     * List of save mapping object children
     *
     * @return child mapping objects
     */
    Collection<IMappingObject> getChildren();


    /**
     *
     * @return source entries of this mapping information. If there is mapping expression this is list of input parameters.
     */
    List<IMappingEntry> getSourceEntries();


    /**
     *
     * @return additional entries to source entries in case there is no mapping expression or it is simply a one2one- xml pass-through
     */
    List<IMappingEntry> getFakeSourceEntries();


    /**
     *
     * @return target entry of this mapping information. If this is null target entry is represented by parent object.
     */
    IMappingEntry getTargetEntry();

    /**
     * When getTargetEntry returns null, the target is represented by the object returned here.
     */
    IMappingObject getParent();


    /**
     * Child returned by string describing target entry of mapping object or null if there is no such mapping object
     *
     * @param stringRep       string representation of child associated context object's name
     * @param category        category this object will hold
     * @return
     */
    IMappingObject getChild(String stringRep, boolean category);

    /**
     * Child by context object <code>contextObject</code> or null if there is no such mapping object.
     *
     * @param contextObject   context object associated with requested child
     * @param category        if child has to have this category
     * @return
     */
    IMappingObject getChild(IContextObject contextObject, boolean category);

    /**
     *
     * @param sourceEntries source information
     * @return true if added
     * @throws IllegalStateException if mapping object is represented by mapping expression
     *          or is not an append category or has a normal (not fake) source entry
     *
     */
    boolean addSourceEntries(List<IMappingEntry> sourceEntries);

    /**
     * The error flag is set from outside through this setter and read back with isErroneous.
     */
    void setErroneous(boolean erroneous);

    boolean isErroneous();

    boolean isTargetFake();
    
    boolean isHidden();
    
    /**
     * hidden mapping obejcts 
     * @param hidden
     */
    void setHidden(boolean hidden);

    /**
     * Holds the parsed counterpart of the expression, giving its context object and its parse
     * exceptions and warnings.
     */
    void setMappingExpression(IMappingExpression mappingExpression);
    
    IMappingExpression getMappingExpression();

}
