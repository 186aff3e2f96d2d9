package com.sap.mapping.lib.execution.api.data;

/**
 * A container is a collection of nodes. The number of nodes is provided
 * by this service.
 */
public interface Container {
	/**
	 * This method determines the number of containing nodes.
	 * @return The number of containing nodes. A container not containing nodes returns 0. This value is equal to or greater than 0.
	 */
	int size();
}
