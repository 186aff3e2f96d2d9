package com.sap.mapping.dtmodel.persistency;

import java.util.Set;

/**
 * Used to flat mapping hierarchy.
 * 
 */
public interface IMappingObjectsFilter {

	/**
	 * @return null or element name
	 */
	public String rootElementName();
	
	/**
	 * @return null or set of names of elements
	 */
	public Set<String> childrenElementNames();
}
