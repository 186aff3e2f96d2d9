/*
 * Orders nodes from highest to lowest key by swapping the operands of the string comparison, so
 * keys "a", "c", "b" come out as "c", "b", "a".
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.api.data.SourceNode;

import java.util.Comparator;

public class DescendingSorter extends AbstractSorter {

	public DescendingSorter(String sortBy) {
		super(sortBy);
	}

	@Override
	protected Comparator<SourceNode> getNodeComparator() {
		return new Comparator<SourceNode>() {

			public final int compare(SourceNode in1, SourceNode in2) {
				return contentReader.read(in2).compareTo(contentReader.read(in1));
			}
		};
	}

}
