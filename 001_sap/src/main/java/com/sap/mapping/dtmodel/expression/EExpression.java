package com.sap.mapping.dtmodel.expression;

import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a FullPath (leadPath) expression
 * 
 * Example: /a/b/c is resolved into three reference instances.
 * 
 */
public final class EExpression implements IMappingExpression {
    public static final EExpression[] EMPTY_EXPRESSION_ARRAY = new EExpression[0];
    /**
     * Steps in path order; each step's prior step is the one added just before it.
     */
    private final List<EStep>         steps                  = new ArrayList<EStep>();
    private EExpressionContainer      parentExpressionContainer;                      // used only in nested expressions
    private List<IParseException>      parseExceptions        = new LinkedList<IParseException>();
    private List<IParseException>      parseWarnings          = new LinkedList<IParseException>();
    
    
    

    public EExpressionContainer getParentExpressionContainer() {
        return parentExpressionContainer;
    }

    void setParentExpressionContainer(EExpressionContainer parentExpressionContainer) {
        this.parentExpressionContainer = parentExpressionContainer;
    }

    /**
     * Null exception or warning arrays are ignored; the steps are added first, in the given order.
     */
    public EExpression(IParseException[] parseExceptions, IParseException[] parseWarnings, EStep... steps) {
        this(steps);
        if (parseExceptions != null)
            Collections.addAll(this.parseExceptions, parseExceptions);
        if (parseWarnings != null)
        Collections.addAll(this.parseWarnings, parseWarnings);
    }

    /**
     * Each step is chained to the one before it, so steps must be passed in path order. With no
     * steps the expression is empty and its context object is null.
     */
    public EExpression(EStep... steps) {
        for (EStep step : steps) {
            addStep(step);
        }
        this.parentExpressionContainer = null;
    }

    public List<EStep> getSteps() {
        return Collections.unmodifiableList(this.steps);
    }

    public void addStep(EStep step) {
        // The prior link must be read before the add; otherwise the step would be linked to
        // itself.
        step.setPriorStep(getLastChildStep());
        this.steps.add(step);
        step.setParentExpression(this);
    }

    /**
     * Returns null for an empty expression.
     */
    public EStep getLastChildStep() {
        if (getSteps().size() == 0) {
            return null;
        }
        EStep step = getSteps().get(getSteps().size() - 1);
        return step;
    }

    /**
     * Iterates backwards over all steps, starting from the last step, to the
     * first, return the first step that is <b>not</b> a parent step and that has a
     * cardinality greater than 1.
     * 
     * If no such step exists (either all steps are parent steps, or have
     * cardinality 1), then this method returns null.
     * 
     * @return the step with cardinality greater than one, or null
     */
    public EStep getLastStepWithCardinalityGreaterThanOne() {
        if (steps.isEmpty()) {
            return null;
        }
        EStep eStep=steps.get(steps.size() - 1);
        while (eStep!=null) {
            if (isStepWithCardinalityGreaterThanOne(eStep)) {
                return eStep;
            }
            // Walks priorStep links rather than the list, so the walk stops at an ERootSelector,
            // whose prior step is always null.
            eStep=eStep.getPriorStep();
        }
        return null;
    }

    /**
     * Test whether the given step is a parent step, and if not whether it has a
     * cardinality greater than one.
     * 
     * @param eStep the step to check
     * @return true if the step is not a parent step, and has a cardinality
     *         greater than one. Otherwise false
     */
    private boolean isStepWithCardinalityGreaterThanOne(EStep eStep) {
        if (eStep instanceof EParent) {
            return false;
        }
        IContextObject contextObject = eStep.getContextObject();
        // A step without a context object counts as cardinality one.
        if (contextObject == null) {
            return false;
        }
        return ContextObjectUtils.hasCardinalityGreaterThanOne(contextObject);
    }

    public IContextObject getReturnObject() {
        return getContextObject();
    }

    @Override
    public IContextObject getContextObject() {
        EStep lastStep = getLastChildStep();
        if (lastStep == null) {
            return null;
        }
        return lastStep.getContextObject();
    }

    /**
     * Returns the live list, so callers can append to it.
     */
    @Override
    public List<IParseException> getParseExceptions() {
        return parseExceptions;
    }

    @Override
    public List<IParseException> getParseWarnings() {
        return parseWarnings;
    }

}
