/*
 * Builds the mapping model's objects, namely mapping objects, context objects, their types and
 * mapping entries, from the concrete classes in this package. The string-path overload resolves a
 * slash-separated path one step at a time against a context array, descending into each matched
 * object's properties. It yields an entry over the matched objects, or null when any step fails.
 * Undefined context objects get an any-type, no children and unbounded occurrence, and have their
 * parent set explicitly.
 */
package com.sap.mapping.dtmodel.mapping.impl;

import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.CtxObjTypeXsd;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingEntry;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.mapping.dtmodel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public final class ContextObjectFactoryImpl extends ContextObjectFactory {
	/**
	 * Shared path-less entry that serves as the target of every root mapping object; its hash is
	 * the identity hash from Object.
	 */
	private final static MappingEntry ROOT_ENTRY = new MappingEntry();

	public IMappingObject createRootMappingObject() {
		// The root has no parent, no source entries and no expression.
		return createMappingObject(null, ROOT_ENTRY, null, null);
	}

	public IMappingObject createMappingObject(IMappingObject parent, IMappingEntry targetEntry,
			IMappingEntry[] sourceEntries, String expression) {
		IMappingObject mapingEntitiy = new MappingObject(parent, targetEntry, sourceEntries);
		mapingEntitiy.setExpression(expression);

		return mapingEntitiy;
	}

	public IContextObject createContextObject(final QName qName, final IContextObject.KIND kind, final IContextObject.TYPE type,
			final IContextObject[] aProperties, final int minOccurs, final int maxOccurs, final String defaultValue) {
		return new ContextObject(qName, kind, type, aProperties, minOccurs, maxOccurs, defaultValue);
	}

	public IMappingEntry createMappingEntry(IContextObject... path) {
		return new MappingEntry(path);
	}
	
	/**
	 * Creates mapping entry based on given context and path string
	 */
	public IMappingEntry createMappingEntry(final IContextObject[] context, final String path) {
		return createMappingEntry(context, path, null);
	}
	
	public IMappingEntry createMappingEntry(final IContextObject[] context, final String path, final Prefix2Namespace prefix2ns) {
		// For example, "a/b" against context [a] first finds a, then looks up b among a's
		// properties, giving an entry with path [a, b].
		String[] stringPathTokens = StringUtils.split(path, "/");
		List<IContextObject> objPathTokens = new ArrayList<IContextObject>(stringPathTokens.length);
	
		IContextObject[] currentContext = context;
		
		for (String currentStep : stringPathTokens) {
			IContextObject obj = ContextObjectUtils.getContextObject(currentStep, prefix2ns, currentContext);
			// A single unresolved step aborts the whole lookup, so callers must handle a null
			// result.
			if (obj == null) {
				return null;
			}
			// Each following step is searched only among the children of the object just matched.
			currentContext = obj.getProperties();
			objPathTokens.add(obj);
		}
		
		// If the path yields no tokens, the empty array reaches the MappingEntry constructor,
		// which throws IllegalArgumentException.
		IMappingEntry entry = createMappingEntry(objPathTokens.toArray(new IContextObject[0]));
		
		return entry;
	}

	public IContextObject.TYPE createContextObjectType(final QName qname, final IContextObject.TYPE superType, final boolean isComplex, final Object data) {
		return new ContextObjectType(qname, superType, isComplex, data);
	}

	public IMappingEntry createMappingEntry(final IMappingEntry parent, IContextObject... path) {
		// The parent's segments come first, followed by the given path.
		IMappingEntry entry = new MappingEntry(parent, path);
		return entry;
	}

	public IContextObject createUndefinedContextObject(final IContextObject parent, final QName qName) {
		IContextObject contextObject = createContextObject(qName, IContextObject.KIND.UNDEFINED, CtxObjTypeXsd.TYPE_ANY_TYPE,
				IContextObject.EMPTY_CTX_ARRAY, 0, -1, "");
		// The parent is set by hand because this object is not reached through a parent's
		// setProperties call.
		contextObject.setParent(parent);
		
		return contextObject;
	}
}
