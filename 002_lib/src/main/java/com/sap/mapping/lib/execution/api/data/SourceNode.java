package com.sap.mapping.lib.execution.api.data;

import com.sap.mapping.lib.util.api.Identifier;

/**
 * A node belongs to a container and tereby can be child of a parent container.
 * Each node belonging to a source container as well to a target container
 * can contribute
 * to a transformation of complete source containers. Each node
 * can provide detailed information about a particular certain value used for transformation.
 *
 */
public interface SourceNode extends Node {
	/**
	 * This method returns the container with the given identifier and specifying the name of the child.
	 * @param identifier The identifier specifying the child container. This parameter shall not be null and not empty.
	 * @return The requested container belonging to the node and navigated from the node and specified with the given identifier.
	 * In case the node does not offer a container with the given identifier then this method shall return null.
	 * If the container exists then the returned container shall not be null.
	 */
	SourceContainer readSourceContainer(Identifier identifier);
}
