/*
 * Abstract function description of kind mapping, created without an id and with an explicit
 * deprecated flag. Subclasses supply, through getMappingObject, the mapping object that the
 * function stands for.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingObject;

import javax.xml.namespace.QName;

public abstract class MappingFunctionDescription extends FunctionDescription {

	public MappingFunctionDescription(final QName qname, final String symbol, final IContextObject returnType,
			final IContextObject[] argumentTypeList, final String description, boolean deprecated, Object data) {
		super(null, qname, TYPE.mapping, symbol, returnType, argumentTypeList, description, deprecated,data);
	}
	
	public abstract IMappingObject getMappingObject();
}
