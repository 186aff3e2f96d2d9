/*
 * Represents a mapping entry as a path of context objects, optionally prefixed by a parent entry's
 * segments, with selected, fake and visible flags and an EntryLine. Equality and hashing use the
 * absolute path that ContextObjectUtils.getParentChain builds from the last segment, not the
 * stored segments. As a result, entries that reach the same node through different relative paths
 * are equal. The hash is computed once, at construction.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingEntry;

import java.text.MessageFormat;
import java.util.Arrays;

public class MappingEntry implements IMappingEntry {

	private final IContextObject[] relativePathSegments;
	private final EntryLine line;
	private final int hashCode;
	private boolean isSelected;
	private boolean isFake;
	private boolean isVisible;

	/**
	 * Root entry with no segments, so getLastSegment returns null; its hash is the identity hash
	 * rather than a path hash.
	 */
	MappingEntry() {
		relativePathSegments = IContextObject.EMPTY_CTX_ARRAY;
		hashCode = super.hashCode();
		line = new EntryLine();
	}

	MappingEntry(IMappingEntry parent, IContextObject... aSegments) {
		if( aSegments == null ){
			throw new NullPointerException("Path cannot be null.");
		}
		if( aSegments.length == 0){
			throw new IllegalArgumentException("Segments cannot be empty list."); 
		}
		// For example, parent segments [a, b] and new segments [c] give [a, b, c].
		int parentSegmentsLength = 0;
		if( parent != null){
			IContextObject[] parentSegments = parent.getSegments();
			parentSegmentsLength = parentSegments.length;
			this.relativePathSegments = new IContextObject[parentSegmentsLength  + aSegments.length];
			System.arraycopy(parentSegments, 0, this.relativePathSegments, 0, parentSegmentsLength);
		}
		else {
			this.relativePathSegments = new IContextObject[aSegments.length];
		}
		
		System.arraycopy(aSegments, 0, this.relativePathSegments, parentSegmentsLength, aSegments.length);
		
		// Cached from the parent chain as it stands now; later changes to parent links are not
		// reflected in this value.
		this.hashCode = Arrays.hashCode(getAbsolutePath());
		this.line = new EntryLine();
	}
	
	MappingEntry(IContextObject[] aSegments) {
		this(null, aSegments );
	}

	public IContextObject[] getSegments() {
		return this.relativePathSegments;
	}

	public IContextObject[] getAbsolutePath() {
		return ContextObjectUtils.getParentChain(getLastSegment());
	}

	public IContextObject getLastSegment() {
		// Returns null only when there are no segments, which is the case for the root entry.
		if( this.relativePathSegments != null && this.relativePathSegments.length > 0){
			return this.relativePathSegments[this.relativePathSegments.length - 1];
		}
		return null;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public EntryLine getLine() {
		return line;
	}
	
	

	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if ((obj instanceof IMappingEntry)) {
			IMappingEntry other = (IMappingEntry) obj;
			return Arrays.equals(other.getAbsolutePath(), getAbsolutePath()); 
		}
		return false;
	}

	public int hashCode() {
		return this.hashCode;
	}

	public boolean isFake() {
		return isFake;
	}

	public void setFake(boolean isFake) {
		this.isFake = isFake;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	public String toString() {
		return MessageFormat.format( "{0}[relative path={1}]", getClass().getSimpleName(), ContextObjectUtils.getMappingEntryAsString(this));
	}

}
