package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.rule.Function;
import com.sap.tc.esmp.mm.wsdl2.MessageReference;
import com.sap.tc.esmp.mm.wsdl2.Operation;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;

/**
 * Representation of a rule type
 */
public class TypeArtifact implements IArtifact<Object> {

    private boolean local;
    private Object dc;


    /**
     * @deprecated
     * 
     * reference builder relationship is determined from DC information.
     * DC informations is mandatory.
     * 
     * Calling class should use
     * {@link #TypeArtifact(Object)} constructor instead
     * 
     * param local
     */
    @Deprecated
    public TypeArtifact(Object dc, boolean local) {
        this.dc = dc;
        this.local = local;
    }
    
    /**
     * Leaves local false, so equals treats it as different from an artifact built with local true.
     */
    public TypeArtifact(Object dc) {
        this.dc = dc;
    }
    
    public TypeArtifact(XsdElementDeclaration element, IBuilderHost2 host) {
        this (host.getDCIdentifier(element));
    }
    
    public TypeArtifact(Operation operation, IBuilderHost2 host) {
        // Only the first message of the operation decides the DC; an operation without messages
        // makes next() throw NoSuchElementException.
        this(host.getDCIdentifier(((MessageReference) operation.getMessages().iterator().next()).getElement()));
    }

    public TypeArtifact(Function function, IBuilderHost2 host) {
        // The DC comes from the formal parameter of the function's interface.
        this(host.getDCIdentifier(function.getFunctionInterface().getFormalParameter()));
    }
    
	@Override
    public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
        if (o == null) {
			return false;
		}
        if (o instanceof TypeArtifact) {
            TypeArtifact artifact = (TypeArtifact) o;
            // Equal only when both the DC and the local flag match; hashCode mixes in the same
            // flag. A null dc makes this throw NullPointerException.
            return artifact.isLocal() == this.local && this.dc.equals(artifact.getObject());
		}
		return false;
	}
    
	@Override
	public int hashCode() {
        return dc.hashCode() ^ (local ? 1 : 0);
	}

	@Override
	public Object getObject() {
        return dc;
	}

    @Override
    public CompilerTypes.CompilerType handledBy() {
        return CompilerTypes.CompilerType.TYPECOMPILER;
    }
    
    /**
     * In order to expose operation artifacts, rules and accessor builders are always building all providing types in the elementdeclaration for operation requests
     * or responses.
     * 
     * In the builders for operation artifacts this local attribute is set to false. 
     */
    public boolean isLocal() {
        return local;
    }
    
    @Override
    public boolean isLocal(Object reference_dc) {
        return reference_dc.equals(dc);
    }

    @Override
    public String getIdentifier() {
        return dc.toString();
    }
}
