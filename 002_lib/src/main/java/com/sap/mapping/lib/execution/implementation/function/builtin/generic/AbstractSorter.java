/*
 * Sorts a node list in place by the text a shared content reader takes from each node. Subclasses
 * supply only the comparator, and that comparator sets the direction.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractSorter implements INodeSorter {

	protected final NodeContentReader contentReader;

	public AbstractSorter(String sortBy) {
		this.contentReader = new NodeContentReader(sortBy);
	}

	public void execute(List<GenericNode> nodeList) {
		// Collections.sort is stable, so nodes with equal keys keep their input order.
		Collections.sort(nodeList, getNodeComparator());
	}

	protected abstract Comparator<SourceNode> getNodeComparator();

}
