/*
 * Wraps a string as a build artifact of the host's local DC, passing it twice to the base, and
 * routes it to SOURCEVERSIONER.
 */
package com.sap.glx.paradigmInterface.buildapi;

/**
 * representation of builder input
 */
public class SourceArtifact extends AbstractArtifact<String>{

    public SourceArtifact(String object, IBuilderHost2 host) {
        super (host.getLocalDCIdentifier(), object, object);
    }

    @Override
    public CompilerTypes.CompilerType handledBy() {
        return CompilerTypes.CompilerType.SOURCEVERSIONER;
    }
	
}
