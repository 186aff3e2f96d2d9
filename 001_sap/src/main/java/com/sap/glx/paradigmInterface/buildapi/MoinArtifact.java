/*
 * Base class for artifacts over repository objects: the DC comes from the host's getDCIdentifier
 * and the identifier from the object's MOF id.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public abstract class MoinArtifact<T extends RefObject> extends AbstractArtifact<T> {

    public MoinArtifact(final T object, IBuilderHost2 host)
    {
        super(host.getDCIdentifier(object), object.refMofId(), object);
    }
}
