/*
 * Base class for build artifacts. It holds the owning DC object, an identifier and an optional
 * payload, and defines equality purely by identifier.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;

public abstract class AbstractArtifact<T> implements IArtifact<T> {

	protected String id;
	protected T data;
	protected Object dc;
	
	public AbstractArtifact(Object dc, String identifier, T object) {
		this.dc = dc;
		this.id = identifier;
		this.data = object;
	}

	public AbstractArtifact(Object dc, String identifier) {
		this(dc, identifier, null);
	}
	
	@Override
	public String getIdentifier() {
		return id;
	}

	@Override
	public T getObject() {
		return data;
	}

	@Override
	public boolean isLocal(Object reference_dc) {
		return reference_dc != null && reference_dc.equals(dc);
	}

	@Override
	public boolean equals(Object other_obj) {
		return other_obj != null && ((other_obj instanceof IArtifact) &&
				((IArtifact<?>) other_obj).getIdentifier().equals(id));
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	abstract public CompilerType handledBy();

}
