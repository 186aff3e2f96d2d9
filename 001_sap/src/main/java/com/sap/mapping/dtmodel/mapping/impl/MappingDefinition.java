package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;

/**
 * Plain class which holds mapping objects together with their prefix to namespace mappings.
 */
public class MappingDefinition {

	private final IMappingObject[] mappingObjects;
	private final Prefix2Namespace prefix2NS;
	
	/**
	 * Both values are stored as given. Calling with no mapping objects yields an empty array.
	 */
	public MappingDefinition(final Prefix2Namespace prefix2ns, final IMappingObject... mappingObjects) {
		super();
		this.prefix2NS = prefix2ns;
		this.mappingObjects = mappingObjects;
	}

	public IMappingObject[] getMappingObjects() {
		return mappingObjects;
	}
	
	public Prefix2Namespace getPrefix2NS() {
		return prefix2NS;
	}
}
