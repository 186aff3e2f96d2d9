/*
 * Wraps a Mapping as an artifact for MAPPINGCOMPILER, taking its DC from an IBuilderHost rather
 * than an IBuilderHost2 and its identifier from the mapping's MOF id.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public class MappingArtifact extends AbstractArtifact<Mapping> {
	
    public MappingArtifact(final Mapping mapping, final IBuilderHost host) {
        super(host.getDCIdentifier(mapping), mapping.refMofId(), mapping);
    }

    @Override
    public CompilerType handledBy() {
        return CompilerType.MAPPINGCOMPILER;
    }
}
