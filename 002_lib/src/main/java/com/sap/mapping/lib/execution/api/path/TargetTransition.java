package com.sap.mapping.lib.execution.api.path;

import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.List;

/**
 * Points at one target container below a parent position, whose path it extends by that
 * container's identifier. It always sits between two positions, never between two transitions. The
 * root transition has no parent.
 */
public interface TargetTransition {
	/**
	 * This method returns the transition path leading to the current container.
	 * @return The path of transitions. This path cannot be null but potentially empty, for example at the root table.
	 * The transitions leading from the root to the currently represented target container.
	 */
	List<Identifier> readIdentifierPath();

	/**
	 * This method returns the parent target node position 
	 * leading to the currently represented target container.
	 * @return The parent or null if root the current container.
	 */
	TargetPosition getParentPosition();

	/**
	 * This method returns the target container whose identifier has been returned by the recent target position call.
	 * @return The target container. This container shall not be null.
	 */
	TargetContainer getContainer();

	/**
	 * This method returns a new position being a child of this transition.
	 * @param node The container's parent node. This parameter shall not be null.
	 * @return The requested position. This method shall not be constructing an endless chain of position objects.
	 * The target position delivers that node path to the caller as expected.
	 */
	TargetPosition createChildPosition(TargetNode node);
}
