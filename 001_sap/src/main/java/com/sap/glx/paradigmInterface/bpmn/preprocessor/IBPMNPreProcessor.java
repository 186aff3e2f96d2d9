package com.sap.glx.paradigmInterface.bpmn.preprocessor;

import com.sap.glx.ide.model.galaxy.core.ModelElement;

/**
 * Implementations change the given model in place. ArtificialLoopPreProcessor, for one, acts only
 * on Pools.
 */
public interface IBPMNPreProcessor
{

    /**
     * Process the given model element
     * 1- traverse through the model structure and perform required modifications
     *      child elements must be added to parent root instance
     *      as composite (contained element) through same root instace reference variables
     *      (e.g. for connections source, target)
     * 2- parent root instance must remain same (uncontained & recontained 
     *   child elements must be deleted)
     * @param element ModelElement
     */
    public void process(ModelElement element);
}
