/*
 * Wraps a model element that carries translatable text as a build artifact and routes it to the
 * XLFFACTORY compiler type.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.core.ModelElement;

/**
 * An artifact representing a string literal translatable
 */
public class TextArtifact extends MoinArtifact<ModelElement> {

    public TextArtifact(ModelElement object, IBuilderHost2 host) {
        super(object, host);
    }

    @Override
    public CompilerTypes.CompilerType handledBy() {
        return CompilerTypes.CompilerType.XLFFACTORY;
    }

}
