package com.sap.mapping.lib.execution.api.path;

import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.List;

/**
 * A target node plus the identifier path from the root. createTransition extends this path by one
 * identifier to reach a child container, and TargetTransition.createChildPosition returns to a
 * node from there. Positions and transitions therefore alternate along a path. The root position
 * has no parent and may have an empty path.
 */
public interface TargetPosition {
	/**
	 * This method returns the transition path leading to the current node position.
	 * @return The path of transitions. This path cannot be null but potentially empty, for example at the root table.
	 * The transitions leading from the root to the currently represented target container.
	 */
	List<Identifier> readIdentifierPath();

	/**
	 * This method returns the parent target node position 
	 * leading to the currently referenced target node.
	 * @return The parent or null if the currently referenced node is root.
	 */
	TargetPosition getParentPosition();
	
	/**
	 * This method returns the target node currently being referenced.
	 * @return The currently referenced target node. This cannot be null.
	 */
	TargetNode getNode();
	
	/**
	 * This method creates a transition object on basis of this object,
	 * seen as the parents target node position.
	 * The identifier must point to a container being child of the node returned by
	 * this node position. The identifier is added to the path of this node 
	 * position and returned by the new transition.
	 * @param identifier The identifier of the child target container. This parameter shall not be null.
	 * @param container The navigational transition pointing to the child target container being added to this position. This parameter shall not be null.
	 * @return The transition from this node position to the child container.
	 */
	TargetTransition createTransition(Identifier identifier, TargetContainer container);
}
