/*
 * Models a named, typed node of a context tree with occurrence bounds and child properties, and
 * links each child back to its parent. The constructor rejects a null QName or type, turns a null
 * kind into ELEMENT, and hands the children to setProperties, which makes this object the parent
 * of each non-null child. Equality walks the parent chain, so two nodes with equal QName and kind
 * match only if their ancestors match as well.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.IContextObject;

import javax.xml.namespace.QName;

/**
 * Implementation of <code>IContextObject</code>.
 */
public class ContextObject implements IContextObject {
	private final QName qName;
	private final KIND kind;
	private final TYPE type;
	/**
	 * Protected so subclasses can fill it directly; it may be null, which toString reports as zero
	 * children.
	 */
	protected IContextObject[] properties;
	private final int maxOccurs;
	private final int minOccurs;
	private String documentation;
	private String annotation;
	private final String defaultValue;
	private IContextObject parent;
	

	protected ContextObject(final QName qName, final KIND kind, final TYPE type, final IContextObject[] aProperties, final int minOccurs,
			final int maxOccurs, final String defaultValue) {
		super();
		if (qName == null) {
			throw new NullPointerException("Context Object QName cannot be null.");
		}
		
		if (type == null) {
			throw new NullPointerException("Context Object type cannot be null.");
		}

		this.qName = qName;
		// Defaulting here means getKind never returns null, so equals and hashCode can call kind
		// methods without a null check.
		this.kind = kind != null ? kind : KIND.ELEMENT; 
		this.type = type;
		this.minOccurs = minOccurs;
		this.maxOccurs = maxOccurs;
		this.defaultValue = defaultValue;
		setProperties(aProperties);
	}

	//	 local name of the context object
	public String getName() {
		return qName.getLocalPart();
	}

	public QName getQName() {
		return qName;
	}

	public IContextObject[] getProperties() {
		return properties;
	}


	public TYPE getType() {
		return type;
	}

	public String toString() {
		return getClass().getName() + "[QName=" + qName + 
				", type=" + type + ", childrenCount=" + (properties != null ? properties.length : 0) + "]";
	}

	/**
	 * Stores the array by reference and makes this object the parent of each non-null child; null
	 * entries are skipped, and a null array leaves properties null.
	 */
	protected void setProperties(IContextObject[] aProperties) {
		this.properties = aProperties;
		if (properties != null){
			for( IContextObject obj : properties){
				if (obj != null){
					obj.setParent(this);
				}
			}
		}
		
	}

	public int getMaxOccurs() {
		return maxOccurs;
	}

	public int getMinOccurs() {
		return minOccurs;
	}

	public KIND getKind() {
		return kind;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	
	public IContextObject getParent() {
		return parent;
	}
	
	public void setParent(IContextObject parent){
		this.parent = parent;
	}

	/**
	 * Objects are equal when QName and kind match. The parents must also match, either both null
	 * or equal, which recurses up the chain, so same-named elements under different parents
	 * differ.
	 */
	public boolean equals(Object obj) {
		if( obj == null ) return false;
		if( obj == this ) return true;
		if( !(obj instanceof IContextObject) ) return false;
		IContextObject other = (IContextObject)obj;
		boolean result = qName.equals(other.getQName())&& kind.equals(other.getKind());
		// Recursion climbs one ancestor per call until it reaches a null parent; for a
		// ContextObject parent, a missing parent on the other side gives false.
		if(result && parent!= null)
			return parent.equals(other.getParent());
		return result && other.getParent() == null;
	}

	

	public int hashCode() {
		// The parent is left out, so same-named nodes under different parents share a hash but
		// stay unequal, which keeps hashCode consistent with equals.
		return qName.hashCode() ^ kind.hashCode();
	}
	
	public String getDocumentation() {
		return documentation;
	}
	
	public void setDcoumentation(final String documentation) {
		this.documentation = documentation;
	}
	
	public String getAnnotation() {
		return annotation;
	}
	
	public void setAnnotation(final String annotation) {
		this.annotation = annotation;
	}
	
	
}
