/*
 * Removes from the list, in place, each node whose content (read through the left-hand selector)
 * fails the comparison with a fixed right-hand string. Nodes with no content are removed too.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.implementation.data.GenericNode;

import java.util.Iterator;
import java.util.List;

public class ComparisonFilter implements INodeFilter {
	
	private final NodeContentReader contentReader;
	private final String value;
	private final ComparisonOperator operator;


	public ComparisonFilter(String leftHandValue, ComparisonOperator operator, String rightHandValue) {
		this.contentReader = new NodeContentReader(leftHandValue);
		this.value = rightHandValue;
		this.operator = operator;
	}
	
	public void execute(List<GenericNode> nodeList) {
		for (Iterator<GenericNode> it = nodeList.iterator(); it.hasNext();) {
			GenericNode node = it.next();
			String content = contentReader.read(node);
			// the operators return true for nodes that are to be dropped
			if (content == null || operator.compare(value, content)) {
				it.remove();
			}
		}
	}

}
