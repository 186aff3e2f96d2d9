/*
 * Orders nodes from lowest to highest key by comparing the reader's strings lexicographically, so
 * key "10" sorts before key "9".
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.api.data.SourceNode;

import java.util.Comparator;

public class AscendingSorter extends AbstractSorter {

	public AscendingSorter(String sortBy) {
		super(sortBy);
	}

	@Override
	protected Comparator<SourceNode> getNodeComparator() {
		return new Comparator<SourceNode>() {

			public final int compare(SourceNode in1, SourceNode in2) {
				return contentReader.read(in1).compareTo(contentReader.read(in2));
			}
		};
	}

}
