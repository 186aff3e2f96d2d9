/*
 * Specializes the node tree walk for target nodes: containers are read from the parent by
 * identifier, and their nodes come from the container's target node enumeration.
 */
package com.sap.mapping.lib.execution.implementation.tracing;

import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;

public class TargetNodeTreeRoot extends NodeTreeRoot<TargetNode, TargetContainer> {

	public TargetNodeTreeRoot(TargetNode wrapped) {

		super(wrapped);
	}

	@Override
	protected TargetContainer readNodeContainer(TargetNode parent, Identifier identifier) {

		return parent.readTargetContainer(identifier);
	}

	@Override
	protected Enumeration<? extends TargetNode> readNodeEnumeration(TargetContainer container) {

		return container.readTargetNodeEnumeration();
	}
}
