package com.sap.mapping.dtmodel.mapping;

/**
 * alterable unit in expression.
 *
 */
public interface IContextToken {

    /**
     * Zero-length array shared by all callers; nothing can be stored in it.
     */
    public static final IContextToken[] EMPTY_TOKEN_ARRAY = new IContextToken[0];


}
