/*
 * Builds a tree from leaves nested by start and end subtree calls.
 */
package com.sap.mapping.lib.execution.implementation.tracing;

public interface ITreeBuilder<T, K> {

	void startSubTree();
	void newLeaf(K identifier);
	void endSubTree();

	public T toTree();
}
