/*
 * Narrows the base validation adviser so that Expressions and Mappings nested at any depth inside
 * a collaboration marked as excluded from build are not validated. Both overrides ask the base
 * class first and only then walk up the composition chain to the nearest enclosing collaboration
 * and read its flag.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.workflow.Collaboration;
import com.sap.glx.paradigmInterface.mappings.validation.GlxValidationAdviser;
import com.sap.tc.moin.repository.mmi.reflect.RefFeatured;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public class ValidationInDcBuildAdviser extends GlxValidationAdviser
{

    @Override
    public boolean isApplicableForValidation(Expression modelElement)
    {
        return super.isApplicableForValidation(modelElement) && !isContainedInExcludedFromBuildCollaboration(modelElement);
    }

    @Override
    public boolean isApplicableForValidation(Mapping modelElement)
    {
    	return super.isApplicableForValidation(modelElement) && !isContainedInExcludedFromBuildCollaboration(modelElement);
    }

    private boolean isContainedInExcludedFromBuildCollaboration(RefObject refObject)
    {
        Collaboration composingCollaboration = findComposingCollaboration(refObject);
        // An element with no enclosing collaboration counts as not excluded, so it stays eligible
        // for validation.
        return composingCollaboration == null ? false : composingCollaboration.isExcludedFromBuild();
    }

    /**
     * Climbs refImmediateComposite recursively and returns the nearest Collaboration. It returns
     * null when the chain ends or reaches a composite that is not a RefObject.
     */
    private Collaboration findComposingCollaboration(RefObject refObject)
    {
        RefFeatured refFeatured = refObject.refImmediateComposite();
        if (!(refFeatured instanceof RefObject))
            return null;
        if (refFeatured instanceof Collaboration)
            return (Collaboration) refFeatured;
        return findComposingCollaboration((RefObject) refFeatured);
    }

}
