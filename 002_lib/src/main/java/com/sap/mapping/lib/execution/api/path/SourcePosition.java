package com.sap.mapping.lib.execution.api.path;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.rule.Step;

import java.util.List;

/**
 * A source position is a part of a navigational process in discovery of
 * the source directory. A root source position can be employed 
 * employed to start this ordered navigation process. A child node position 
 * represents a particular source element beneath another in a source container.
 */
public interface SourcePosition {
	/**
	 * This method returns the navigational step path leading to the current node position.
	 * @return The path of navigation steps. This path cannot be null but potentially empty, for example at the root table.
	 * The steps leading from the root to the current parent node.
	 */
	List<Step> readStepPath();

	/**
	 * This method returns the parent source node position 
	 * leading to the currently represented source node.
	 * @return The parent or null if at root the current position.
	 */
	SourcePosition getParentPosition();
	
	/**
	 * This methods returns the source node in the source container.
	 * @return The currently referenced source node. This method shall not return null.
	 */
	SourceNode getNode();
	
	/**
	 * This method creates a child node position object on basis of this object,
	 * seen as the parents source node position.
	 * The step must point to a existing child node returned by this node position.
	 * The step is added to the path of this node position and returned by this new node position.
	 * @param step The navigational step pointing to the child source node. This parameter shall not be null.
	 * @param node The child source node. This parameter shall not be null.
	 * @return The copy of this node posistion seen from the coordinates of the child node.
	 */
	SourcePosition createChildPosition(Step step, SourceNode node);
}
