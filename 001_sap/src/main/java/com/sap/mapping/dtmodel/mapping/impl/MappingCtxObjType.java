/*
 * Wraps a TYPE together with a ContextFactory.TYPE_INFO and forwards every TYPE method to the
 * wrapped type; only toString and getTypeInfo add anything. Because equals delegates as well, a
 * wrapper equals whatever the wrapped type equals, which for a ContextObjectType is any TYPE with
 * the same QName.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;

import javax.xml.namespace.QName;

public class MappingCtxObjType implements IContextObject.TYPE {

	private final ContextFactory.TYPE_INFO typeInfo;
	private final IContextObject.TYPE type;
	
	public MappingCtxObjType(ContextFactory.TYPE_INFO typeInfo,
			IContextObject.TYPE type) {
		super();
		if( type == null) {
			throw new NullPointerException("type cannot be null.");
		}
		this.typeInfo = typeInfo;
		this.type = type;
	}
	
	public ContextFactory.TYPE_INFO getTypeInfo() {
		return typeInfo;		
	}
	
	public String toString() {
		return getClass().getSimpleName() + "[typeInfo=" + typeInfo + ", type=" + type + "]"; 
	}
	
	public Object getData(){
		return type.getData();
	}
	public QName getQName(){
		return type.getQName();
	}
	public IContextObject.TYPE getSuperType(){
		return type.getSuperType();
	}
	public boolean isComplex(){
		return type.isComplex();
	}
	public boolean isInstance(IContextObject.TYPE aType){
		return type.isInstance(aType);
	}
	
	public boolean equals(Object obj){
		// typeInfo plays no part, so two wrappers of the same type with different info are equal.
		return type.equals(obj);
	}
	
	public int hashCode() {
		return type.hashCode();
	}

}
