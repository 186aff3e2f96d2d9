/*
 * Walks a wrapped node's hierarchy depth first and describes it to an ITreeBuilder, keeping only
 * the branches that lead to stored values. For each container identifier of a node, it keeps the
 * children that have a non-null value in themselves or below. If any remain, it emits the
 * identifier as a leaf and then one subtree per kept child. Subclasses supply how containers and
 * their node enumerations are read.
 */
package com.sap.mapping.lib.execution.implementation.tracing;

import com.sap.mapping.lib.execution.api.data.Container;
import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public abstract class NodeTreeRoot<N extends Node, C extends Container> implements ITreeRoot<String> {

	private final N wrappedNode;

	public NodeTreeRoot (N node) {

		this.wrappedNode = node;
	}

	@Override
	public void buildTree(ITreeBuilder<?, String> builder) {

		buildTree(this.wrappedNode, builder);
	}

	/**
	 * Only identifiers become leaves, never node values. Example: container a holding two valued
	 * children with no containers of their own yields leaf a plus two empty subtrees.
	 */
	private void buildTree(N parent, ITreeBuilder<?, String> builder) {

		Enumeration<Identifier> identifierEnumeration = parent.readContainerIdentifierEnumeration();
		while (identifierEnumeration.hasMoreElements()) {
			Identifier identifier = identifierEnumeration.nextElement();
			C container = readNodeContainer(parent, identifier);
			List<N> contentfulNodes = getContentfulNodes(container);
			// A container whose nodes all lack content is skipped, identifier included.
			if (!contentfulNodes.isEmpty()) {
				newIdentifierLeaf(identifier, builder);
				Iterator<N> iterator = contentfulNodes.iterator();
				while (iterator.hasNext()) {
					N child = iterator.next();
					buildChildNodeSubTree(child, builder);
				}
			}
		}
	}

	protected abstract C readNodeContainer(N parent, Identifier identifier);
	protected abstract Enumeration<? extends N> readNodeEnumeration(C container);

	/**
	 * Returns true on the first non-null content value found in this node or any descendant at any
	 * depth.
	 */
	private boolean hasContent(N parent) {

		Node.Content nodeContent = parent.readContent();
		if (nodeContent != null && nodeContent.getValue() != null) {
			return true;
		}
		Enumeration<Identifier> identifierEnumeration = parent.readContainerIdentifierEnumeration();
		while (identifierEnumeration.hasMoreElements()) {
			Identifier identifier = identifierEnumeration.nextElement();
			C container = readNodeContainer(parent, identifier);
			Enumeration<? extends N> nodeEnumeration = readNodeEnumeration(container);
			while (nodeEnumeration.hasMoreElements()) {
				N child = nodeEnumeration.nextElement();
				if (hasContent(child)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Preserves enumeration order and yields an empty list when no node has content.
	 */
	private List<N> getContentfulNodes(C container) {

		List<N> result = new ArrayList<N>();
		Enumeration<? extends N> nodeEnumeration = readNodeEnumeration(container);
		while (nodeEnumeration.hasMoreElements()) {
			N child = nodeEnumeration.nextElement();
			if (hasContent(child)) {
				result.add(child);
			}
		}
		return result;
	}

	protected void newIdentifierLeaf(Identifier identifier, ITreeBuilder<?, String> builder) {

		builder.newLeaf(Recorder.SIMPLE_INDENT_FORMATTER.identifierToString(identifier));
	}

	/**
	 * Brackets the child so the builder nests its leaves one level deeper.
	 */
	protected void buildChildNodeSubTree(N child, ITreeBuilder<?, String> builder) {

		builder.startSubTree();
		buildTree(child, builder);
		builder.endSubTree();
	}

	public N getNode() {
		return wrappedNode;
	}
}
