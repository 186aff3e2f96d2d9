/*
 * Combines several IValidationAdvisers into one that answers true only when every registered
 * adviser agrees. Each query asks the advisers in the order they were added and returns false at
 * the first refusal, without consulting the rest.
 */
package com.sap.mapping.dtmodel.validation.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.validation.IValidationAdviser;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p> Implementation of the {@link com.sap.mapping.dtmodel.validation.IValidationAdviser IValidationAdviser}
 *     that adapt several {@link com.sap.mapping.dtmodel.validation.IValidationAdviser IValidationAdviser}
 *     to a single adviser
 */
public class CompositeValidationAdviser implements IValidationAdviser {

    /**
     * Filled only through add; with no advisers, both queries return true.
     */
    private Collection<IValidationAdviser> advisers;

    {
        this.advisers = new ArrayList<IValidationAdviser>();
    }

    public boolean isApplicableForValidation(Expression expression) {
        for (IValidationAdviser adviser : advisers) {
            if (!adviser.isApplicableForValidation(expression)) {
                return false;
            }
        }

        return true;
    }

    public boolean isApplicableForValidation(Mapping mapping) {
        for (IValidationAdviser adviser : advisers) {
            if (!adviser.isApplicableForValidation(mapping)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Duplicates are not rejected, so the same adviser can be asked more than once.
     */
    public void add(IValidationAdviser adviser) {
        this.advisers.add(adviser);
    }
}
