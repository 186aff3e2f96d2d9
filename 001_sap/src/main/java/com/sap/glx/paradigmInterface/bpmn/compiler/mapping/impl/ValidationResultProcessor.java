/*
 * Splits validation items by severity and passes the warnings, then the errors, to the reporter
 * supplied at construction.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping.impl;

import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.IValidationResultReporter;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;
import java.util.LinkedList;

public class ValidationResultProcessor
{

    private final IValidationResultReporter reporter;

    public ValidationResultProcessor(IValidationResultReporter reporter)
    {
        this.reporter = reporter;
    }

    /**
     * Warnings are reported before errors. Items whose severity is neither WARNING nor ERROR reach
     * neither call.
     */
    public void report(Collection<IValidationItem<RefObject>> validationResult)
    {
        reporter.reportWarnings(filter(validationResult, IValidationItem.Severity.WARNING));
        reporter.reportErrors(filter(validationResult, IValidationItem.Severity.ERROR));
    }

    /**
     * Returns a new list of the items with exactly this severity, in iteration order; an empty
     * input gives an empty list.
     */
    private Collection<IValidationItem<RefObject>> filter(Collection<IValidationItem<RefObject>> validationResult,
        IValidationItem.Severity severity)
    {
        Collection<IValidationItem<RefObject>> result = new LinkedList<>();
        for (IValidationItem<RefObject> item : validationResult)
            if (item.getSeverity() == severity)
                result.add(item);
        return result;
    }

}
