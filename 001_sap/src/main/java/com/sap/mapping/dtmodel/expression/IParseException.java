package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.mapping.IValidationItem;

/**
 * An expression step that represents an error found while parsing an expression.
 */

public interface IParseException extends EStep {
    /**
     * Retrieves the error message (if relevant)
     *
     * @return The error message this parse exception holds.
     */
    String getErrorMessage();

    /**
     * Retrieves the error code (if relevant)
     *
     * @return The error code this parse exception holds.
     */
    IValidationItem.ErrorCode getErrorCode();
}
