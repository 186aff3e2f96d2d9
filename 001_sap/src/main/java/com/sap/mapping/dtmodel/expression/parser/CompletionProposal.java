/*
 * Holds five final values for one completion suggestion: a replacement string with its offset and
 * length, a cursor position and a display string. The constructor sets them once, and the getters
 * only read them.
 */
package com.sap.mapping.dtmodel.expression.parser;

public class CompletionProposal {
    private final int replacementOffset;
    private final int replacementLength;
    private final int cursorPosition;
    private final String replacementString;
    private final String displayString;

    /**
     * The argument order differs from the field order: the replacement string comes first, then
     * offset, length, cursor position and display string.
     */
    public CompletionProposal(String replacementString, int replacementOffset, 
			int replacementLength, int cursorPosition, String displayString) {
		this.replacementOffset = replacementOffset;
		this.replacementLength = replacementLength;
		this.cursorPosition = cursorPosition;
	        this.replacementString = replacementString;
	        this.displayString = displayString;
	}

	public int getReplacementOffset() {
		return replacementOffset;
	}

	public int getReplacementLength() {
		return replacementLength;
	}

	public int getCursorPosition() {
		return cursorPosition;
	}
	
	public String getReplacementString() {
		return replacementString;
	}
	
	public String getDisplayString() {
		return displayString;
	}
	
}
