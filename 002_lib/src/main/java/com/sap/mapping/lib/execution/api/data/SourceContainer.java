package com.sap.mapping.lib.execution.api.data;

import java.util.Enumeration;

/**
 * Index access and the enumeration expose the same nodes. Valid indexes run from 0 to size() - 1,
 * so an empty container has no valid index.
 */
public interface SourceContainer extends Container {
	/**
	 * This method returns a particular node from the given collection.
	 * @param index The index pointing to the specific child node. This value cannot be negative and cannot be equal to or greater than the number of nodes.
	 * @return The requested node. This method does not return null.
	 */
	SourceNode readSourceNode(int index);
	
	/**
	 * This method returns all the nodes from the given collection.
	 * @return The nodes. This method does not return null. This enumeration returns no null objects. This enumeration is empty,
	 * if the number of nodes equals 0.
	 */
	Enumeration<? extends SourceNode> readSourceNodeEnumeration();
}
