/*
 * Represents one node of a target-side mapping tree. Each node holds one target entry, the source
 * entries mapped onto it, and its child nodes keyed by context object. getChild creates children
 * on demand: it derives each child's target entry from this node's entry plus the path token and
 * gives the child category MERGE. addSourceEntries splits incoming entries, putting fake ones in
 * an unordered set and real ones in an ordered list without duplicates. Equality and the cached
 * hash code depend only on the target entry. The remaining fields are plain mutable state that
 * callers set.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingEntry;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.mapping.IMappingObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents an artifact of the target context.
 * 
 */
public class MappingObject implements IMappingObject {

	private final IMappingEntry targetEntry;
	private final List<IMappingEntry> sourceEntries;
	/**
	 * A HashSet, so repeated fake entries collapse and their order is not kept;
	 * getFakeSourceEntries hands out a copy rather than this set.
	 */
	private final Set<IMappingEntry> fakeSourceEntries;
	
	private String expression;
	private final IMappingObject parent;
	/**
	 * A LinkedHashMap, so getChildren iterates children in the order getChild created them.
	 */
	private final Map<IContextObject, IMappingObject> children;
	private IMappingObject.CATEGORY category;
	private IMappingObject.TYPE type;
	/**
	 * Computed once in the constructor from the target entry, so it matches equals, which also
	 * compares only target entries.
	 */
	private final int hashCode;
	private boolean hasErrors;
	private boolean isHidden;
	
	private IMappingExpression mappingExpression;

	/**
	 * @param targetEntry not null !
	 * @param sourceEntries can be null
	 */
	MappingObject(IMappingObject aParent, IMappingEntry targetEntry, IMappingEntry[] sourceEntries) {
		// Checked up front because equals, the hash code and both getChild overloads dereference
		// the target entry.
		if (targetEntry == null) {
			throw new NullPointerException("Target Entry cannot be null.");			
		}
		this.parent = aParent;
		this.children = new LinkedHashMap<IContextObject, IMappingObject>();
		this.targetEntry = targetEntry;
		this.fakeSourceEntries = new HashSet<IMappingEntry>();
		this.sourceEntries = new ArrayList<IMappingEntry>();
		if (sourceEntries!=null) {
			// Routed through addSourceEntries so construction applies the same filtering; for
			// example [a, a, f] with f fake yields the list [a] and the fake set {f}.
			addSourceEntries(Arrays.asList(sourceEntries));
		}

		this.hashCode = this.targetEntry.hashCode(); 
	}

	public IMappingObject getParent() {
		return this.parent;
	}

	public boolean hasChildren() {
		return !this.children.isEmpty();
	}

	public Collection<IMappingObject> getChildren() {
		return this.children.values();
	}

	public IMappingObject.CATEGORY getCategory() {
		return this.category;
	}

	public void setCategory(IMappingObject.CATEGORY aCategory) {
		this.category = aCategory;
	}

	public IMappingObject.TYPE getType() {
		return this.type;
	}

	public void setType(IMappingObject.TYPE aType) {
		this.type = aType;
	}

	public String getExpression() {
		return this.expression;
	}

	public void setExpression(String aExpression) {
		this.expression = aExpression;
	}

	public IMappingEntry getTargetEntry() {
		return this.targetEntry;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller skip the duplicate check in
	 * addSourceEntries.
	 */
	public List<IMappingEntry> getSourceEntries() {
		return this.sourceEntries;
	}

	public boolean addSourceEntries(List<IMappingEntry> aSourceEntries) {
		if ((aSourceEntries==null) || (aSourceEntries.isEmpty())) {
			return false;
		}

		// Becomes true once any entry is stored; a fake entry counts as added even when an equal
		// one is already in the set.
		boolean hasAddEntries = false;
		for (IMappingEntry mappingEntry : aSourceEntries) {
			if (mappingEntry.isFake()) {
				fakeSourceEntries.add(mappingEntry);
				hasAddEntries = true;
			}
			else if (!this.sourceEntries.contains(mappingEntry)) {
				this.sourceEntries.add(mappingEntry);
				hasAddEntries = true;
			}
		}
		return hasAddEntries;
	}

	public IMappingObject getChild(IContextObject pathToken, boolean createIfNeeded) {
		// A null token yields null even when createIfNeeded is true, so no child is ever keyed by
		// null.
		if (pathToken == null) {
			return null;
		}
		IMappingObject child = this.children.get(pathToken);
		if ((child == null) && createIfNeeded) {

			// The new child has no source entries, a null type and category MERGE; its target
			// entry extends this node's entry by the token.
			IMappingEntry childEntry = new MappingEntry(this.targetEntry,pathToken);
			child = new MappingObject(this, childEntry, null);
			child.setCategory(IMappingObject.CATEGORY.MERGE);
			// Stored so a later lookup with an equal token returns this same child instead of
			// creating another.
			this.children.put(pathToken, child);
		}

		return child;
	}

	public IMappingObject getChild(String pathToken, boolean createIfNeeded) {
		IContextObject lastSegment = this.targetEntry.getLastSegment();
		// Without a last segment there are no properties to resolve the name against.
		if (lastSegment == null) {
			return null;
		}

		// Resolves the name among the properties of the target entry's last segment; a null result
		// makes the other overload return null.
		IContextObject found = ContextObjectUtils.getContextObject(pathToken, this.targetEntry.getLastSegment().getProperties());
		return getChild(found, createIfNeeded);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}

		// Only MappingObject instances and subclasses can be equal, and then only when their
		// target entries are equal.
		if (!(obj instanceof MappingObject)) {
			return false;
		}

		MappingObject other = (MappingObject) obj;
		return this.targetEntry.equals(other.targetEntry);
	}

	@Override
	public int hashCode() {
		return this.hashCode;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[target=" + this.targetEntry + ", type=" + this.type + ", category=" + this.category + ", hasErrors=" + this.hasErrors + ", expression=" + this.expression + "]";
	}

	public boolean isErroneous() {
		return this.hasErrors;
	}

	public void setErroneous(boolean hasErrors) {
		this.hasErrors = hasErrors;
	}

	public IMappingExpression getMappingExpression() {
		return this.mappingExpression;
	}

	public void setMappingExpression(IMappingExpression mappingExpression) {
		this.mappingExpression = mappingExpression;
	}

	public boolean isHidden() {
		return this.isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public boolean isTargetFake() {
		return this.targetEntry.isFake();
	}

	public List<IMappingEntry> getFakeSourceEntries() {
		// Copies the set into a fixed-size list whose order follows HashSet iteration, so callers
		// cannot add to the set this way.
		return Arrays.asList(this.fakeSourceEntries.toArray(new IMappingEntry[0]));
	}
}
