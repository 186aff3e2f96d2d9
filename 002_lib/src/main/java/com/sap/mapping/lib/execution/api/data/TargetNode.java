package com.sap.mapping.lib.execution.api.data;

import com.sap.mapping.lib.util.api.Identifier;

/**
 * A target node supports additional to the parental access to the source entries
 * causing the target node.
 */
public interface TargetNode extends Node {
	/**
	 * This method returns the source node that has caused the creation of this target node.
	 * @return The source node that caused this creation of this node. This method cannot return null.
	 */
	SourceNode readSourceNode();

	/**
	 * This method returns the container with the given identifier and specifying the name of the child.
	 * @param identifier The identifier specifying the child container. This parameter shall not be null and not empty.
	 * @return The requested container belonging to the node and navigated from the node and specified with the given identifier.
	 * In case the node does not offer a container with the given identifier then this method shall return null.
	 * If the container exists then the returned container shall not be null.
	 */
	TargetContainer readTargetContainer(Identifier identifier);
}
