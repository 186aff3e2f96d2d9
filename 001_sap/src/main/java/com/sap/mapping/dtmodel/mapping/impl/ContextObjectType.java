/*
 * Describes a context object type by QName, an optional supertype, a complex flag and an opaque
 * data payload. Identity is the QName alone: equals accepts any TYPE implementation with the same
 * QName, and hashCode uses that QName too.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;

import javax.xml.namespace.QName;

public class ContextObjectType implements IContextObject.TYPE {
	private final QName qname;
	private final IContextObject.TYPE superType;
	private final boolean isComplex;
	private final Object data; 

	public ContextObjectType(final QName qname, final IContextObject.TYPE superType, final boolean isComplex, final Object data) {
		super();
		if (qname == null) {
			throw new NullPointerException("QName cannot be null");
		}
		this.qname = qname;
		this.superType = superType;
		this.isComplex = isComplex;
		this.data = data;

	}

	public Object getData() {
		return data;
	}

	public QName getQName() {
		return qname;
	}

	public IContextObject.TYPE getSuperType() {
		return superType;
	}

	public boolean isComplex() {
		return isComplex;
	}

	/**
	 * Walks the argument's supertype chain upward and compares each step with this type. With B's
	 * supertype set to A, A.isInstance(B) compares B, then recurses on A and returns true, while
	 * B.isInstance(A) returns false. The parent != type check stops a type that names itself as
	 * its own supertype.
	 */
	public boolean isInstance(final IContextObject.TYPE type) {
		if (type == null) {
			return false;
		}
		if (equals(type)) {
			return true;
		}
		IContextObject.TYPE parent = type.getSuperType();
		if (parent != null && parent != type) {
			return isInstance(parent);
		}
		return false;
	}

	public String toString() {
		// The QName is rendered through ContextObjectUtils with ELEMENT kind and a freshly created
		// Prefix2Namespace.
		return getClass().getSimpleName() + "[qname=" + ContextObjectUtils.getQNameToString(IContextObject.KIND.ELEMENT, qname, new Prefix2Namespace()) + ", isComplex=" + isComplex
				+ ", superType=" + superType + "]";
	}

	public boolean equals(Object obj) {
		if( obj == null ) return false;
		if( obj == this ) return true;
		if( !(obj instanceof IContextObject.TYPE) ){ return false; }	
		IContextObject.TYPE other = (IContextObject.TYPE)obj;
		return getQName().equals(other.getQName());
	}
	
	public int hashCode() {
		return qname.hashCode();
	}

}
