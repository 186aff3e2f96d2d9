/*
 * Contract for finding the model object that owns a given mapping or expression; callers pick a
 * context provider by that object's type.
 */
package com.sap.glx.paradigmInterface.mappings;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface ITransformationArtifactFinder 
{
    public RefObject find(Mapping mapping);
    public RefObject find(Expression expression);
}
