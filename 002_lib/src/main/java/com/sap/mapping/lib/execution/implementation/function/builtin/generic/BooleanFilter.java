/*
 * Keeps or drops a whole node list at once: a false value empties the list, and a true value
 * leaves it untouched.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.implementation.data.GenericNode;

import java.util.List;

public class BooleanFilter implements INodeFilter {
	
	final boolean value;

	public BooleanFilter(boolean value) {
		this.value = value;
	}
	
	public void execute(List<GenericNode> nodeList) {
		if (!value) {
			nodeList.clear();
		}
	}

}
