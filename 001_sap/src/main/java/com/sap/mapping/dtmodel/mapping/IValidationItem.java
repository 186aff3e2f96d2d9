package com.sap.mapping.dtmodel.mapping;

/**
 * Validation item with severity, message and error code.
 *
 */
public interface IValidationItem<T> {

    public static enum Severity { ERROR, WARNING }
    
    /**
     * Callers refer to these constants by name. Renaming one changes its name() and valueOf
     * result, and anything that stores or compares those names breaks.
     */
    public static enum ErrorCode {
        INCOMPATIBLE_TYPES,
        INCOMPATIBLE_CARDINALITIES,
        LIST_TO_SINGLE_NODE,
        PARENT_LIST_TO_SINGLE_NODE,
        FUNCTION_NOT_FOUND,
        PREFIX_NOT_DEFINED,
        UNPREFIXED_FUNCTION,
        DUBLICATE_PREFIX,
        LIST_IN_PATH,
        FUNCTION_DEPRICATED,
        NO_EXPRESSION_CONTEXT,
        NO_FUNCTIONS,
        INCONSISTENT_PARAM,
        WRONG_ARGUMENT_LIST,
        ROOT_TO_TEXT_NODE,
        CAST_AS_STEP,
        REFERENCE_NOT_FOUND,
        PARENT_TO_TEXT_NODE,
        OUT_OF_CONTEXT,
        ERROR_PARENT,
        NO_PARENT_MAPPING,
        CONTEXT_ITEM_UNNECESSARILY_USAGE,
        CAST_UNNECESSARILY_USAGE,
        TYPE_NOT_FOUND,
        // Mapping problem caused by the removal of a target entry that was used as source of more than one transformations with transitive mappings.
        DELETED_ENTRY,
        CONDITION_TYPE_ERROR,
        PARSER_ERROR,
        //Moin related errors
        MOIN_MAPPING_PART_NO_TARGET,
        MOIN_EXPRESSION_NO_STEP,
        MOIN_ARTIFAT_NO_PARENT,
        MOIN_REFERENCE_NO_FEATURE,
        
    }

    Severity getSeverity();

    String getMessage();

    ErrorCode getErrorCode();

    /**
     * The object this item refers to can be replaced after creation through setObject.
     */
    T getObject();
    
    void setObject(T object);
}
