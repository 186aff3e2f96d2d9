/*
 * Renders builder calls as text, one line per leaf, indented by the current nesting depth. toTree
 * returns everything appended so far.
 */
package com.sap.mapping.lib.execution.implementation.tracing;

public class StringTreeBuilder implements ITreeBuilder<String, String> {

	/**
	 * Raised by startSubTree and lowered by endSubTree. The assert there runs only when assertions
	 * are enabled.
	 */
	private int treeLevel = 0;
	private final StringBuilder treeContentBuilder = new StringBuilder();

	@Override
	public void endSubTree() {

		treeLevel--;
		assert(treeLevel >= 0);
	}

	@Override
	public void newLeaf(String identifier) {

		treeContentBuilder.append(createIndent());
		treeContentBuilder.append(identifier);
		treeContentBuilder.append("\n");
	}

	@Override
	public String toTree() {

		return treeContentBuilder.toString();
	}

	@Override
	public void startSubTree() {

		treeLevel++;
	}

	private String createIndent() {

		StringBuilder indentBuilder = new StringBuilder();
		// Uses singleIndent per level, so a leaf at depth 3 gets six spaces.
		for (int index = 0; index < treeLevel; index++) {
			indentBuilder.append(singleIndent());
		}
		return indentBuilder.toString();
	}

	protected String singleIndent() {

		return "  ";
	}
}
