/*
 * Message texts shared by the node classes. RowNode uses them for its exceptions;
 * VALUE_MESSAGE_INDEX_INVALID is a String.format pattern whose %1$d receives the rejected index.
 */
package com.sap.mapping.lib.execution.implementation.data;

/**
 * Contains message strings used by different classes related to Nodes.
 *
 */
public class NodeConstants {
    public final static String VALUE_MESSAGE_MULTI_TO_SINGLE;
    public final static String VALUE_MESSAGE_IDENTIFIER_NULL;
    public final static String VALUE_MESSAGE_INDEX_INVALID;
    public final static String NODE_NULL;
    public final static String CONTENT_NULL;
    public final static String CONTENT_VALUE_NULL;

    static {
        VALUE_MESSAGE_MULTI_TO_SINGLE = "Cannot assign multiple values to a single valued node.";
        VALUE_MESSAGE_IDENTIFIER_NULL = "Identifier cannot be null.";
        // Rendered with String.format, e.g. index -1 gives "Provided index -1 is not valid".
        VALUE_MESSAGE_INDEX_INVALID = "Provided index %1$d is not valid";
        NODE_NULL = "### Node does not exist ###";
        CONTENT_NULL = "### Node value does not exist ###";
        CONTENT_VALUE_NULL = "### Node value is null ###";
    }
}
