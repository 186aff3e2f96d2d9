/*
 * Describes a tree by driving an ITreeBuilder with its structure.
 */
package com.sap.mapping.lib.execution.implementation.tracing;

public interface ITreeRoot<T> {

	void buildTree(ITreeBuilder<?, T> builder);
}
