package com.sap.mapping.dtmodel.validation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;

/**
 * CompositeValidationAdviser combines several of these and requires every one to return true.
 */
public interface IValidationAdviser {

    /**
     * Determines whether a expression should be validated or not.
     * @return true if the expression should be validated.
     */
    boolean isApplicableForValidation(Expression expression);

    /**
     * Determines whether all expressions in a mapping should be validated or not.
     * @return true if the mapping should be validated.
     */
    boolean isApplicableForValidation(Mapping mapping);
}
