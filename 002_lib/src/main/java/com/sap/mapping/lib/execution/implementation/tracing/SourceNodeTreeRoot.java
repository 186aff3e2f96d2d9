/*
 * Specializes the node tree walk for source nodes: containers are read from the parent by
 * identifier, and their nodes come from the container's source node enumeration.
 */
package com.sap.mapping.lib.execution.implementation.tracing;

import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Enumeration;

public class SourceNodeTreeRoot extends NodeTreeRoot<SourceNode, SourceContainer> {

	public SourceNodeTreeRoot(SourceNode wrapped) {

		super(wrapped);
	}

	@Override
	protected SourceContainer readNodeContainer(SourceNode parent, Identifier identifier) {

		return parent.readSourceContainer(identifier);
	}

	@Override
	protected Enumeration<? extends SourceNode> readNodeEnumeration(SourceContainer container) {

		return container.readSourceNodeEnumeration();
	}
}
