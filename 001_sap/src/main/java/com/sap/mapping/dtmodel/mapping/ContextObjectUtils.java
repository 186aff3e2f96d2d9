/*
 * Static helpers over trees of context objects and over mapping entries. They resolve
 * slash-separated step paths such as A/@id or p:Bar against a context array, and render objects
 * and entries back into that step syntax. They also walk parent chains and cardinalities, make
 * deep copies, and reduce mapping entries to shared paths. Path lookup parses each step with
 * getStepInfo into a name and a kind, then splits off an optional prefix with resolveStepNamespace
 * and resolveStepName. It then searches depth-first through complex children.
 */
package com.sap.mapping.dtmodel.mapping;

import com.sap.mapping.dtmodel.mapping.impl.ContextObjectType;
import com.sap.mapping.dtmodel.util.ContractChecker;
import com.sap.mapping.dtmodel.util.KeyValuePair;
import com.sap.mapping.dtmodel.util.MappingHelper;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.mapping.dtmodel.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The util class with helper methods for context objects.
 */
public final class ContextObjectUtils {

	private static final String NS_GLXInternal = "http://www.sap.com/bpem/glx/internal"; //$NON-NLS-1$
	
	/**
	 * These three marker types are neither complex nor tied to an XSD type; isValidContextObject
	 * compares object types against them.
	 */
	public static final IContextObject.TYPE TYPE_ERROR = new ContextObjectType(new QName(NS_GLXInternal, "error"), null, false, null); //$NON-NLS-1$
	public static final IContextObject.TYPE TYPE_WARNING = new ContextObjectType(new QName(NS_GLXInternal, "warning"), null, false, null); //$NON-NLS-1$
	public static final IContextObject.TYPE TYPE_INFO = new ContextObjectType(new QName(NS_GLXInternal, "info"), null, false, null); //$NON-NLS-1$
	
	public static final String PATH_SEPARATOR = "/"; //$NON-NLS-1$
	public static final String SELECTOR_ATTRIBUTE = "@"; //$NON-NLS-1$
	public static final String SELECTOR_TEXT_NODE = "text()"; //$NON-NLS-1$
	public static final char PREFIX_NAME_DELIMITER = ':';
    public static final String REFERENCE_FEATURE_MARKER = "reference"; //$NON-NLS-1$
	
	public static KeyValuePair<String, IContextObject.KIND> getStepInfo(String step) 
	{
		if (SELECTOR_TEXT_NODE.equals(step))
		{
			return new KeyValuePair<String, IContextObject.KIND>(step, IContextObject.KIND.TEXT_NODE);
		}
		
		if (step.startsWith(SELECTOR_ATTRIBUTE))  {
			return new KeyValuePair<String, IContextObject.KIND>(step.substring(1), IContextObject.KIND.ATTRIBUTE);
		}
		
		return new KeyValuePair<String, IContextObject.KIND>(step, IContextObject.KIND.ELEMENT);
	}
	
	/**
	 * Returns context object for a given segment specification within a parent context.
	 * 
	 * Example: context: [Foo[[Foo\Bar], [Foo\Car]], Bar[[{NS}Bar]]];
	 *              segment: {NS}:Bar -> [Foo[Foo\Bar]], [Bar] 
	 *         
	 * @param segment -the segment specification
	 * @param prefix2NS - the map of prefixes to namespaces
	 * @param context context
	 * @return	context object for a given segment specification
	 */
	public static IContextObject getContextObject(String segment, Prefix2Namespace prefix2NS, IContextObject ... context) 
	{
		// The segment is not split on slashes, so it is matched as a single step against the top
		// level of context.
		return getContextObject(context, new String[] { segment }, 0, prefix2NS);
	}
	
	/**
	 * Returns context object for a given segment specification within a parent context.
	 * 
	 * Example: context: [Foo[[Foo\Bar], [Foo\Car]], Bar[[Bar]]];
	 *              segment: Bar -> [Foo[Foo\Bar]], [Bar] 
	 *         
	 * @param segment -the segment specification
	 * @param context the context object
	 * @return	context object for a given segment specification
	 */
	public static IContextObject getContextObject(String segment, IContextObject ... context) 
	{
		// With no prefix map, a segment containing exactly one colon makes resolveStepNamespace
		// throw IllegalStateException.
		return getContextObject(context, new String[] {segment}, 0, null);
	}
	
	/**
	 * Returns a context object of a given path within a given context. Supported xPath navigation within a context is a set of "/" separated QNames.  
	 * 
	 * @param context -the validation context
	 * @param path -the path 
	 * @param prefix2NS - the prefix2namespace map
	 * @return the context object
	 */
	public static IContextObject getContextObject(IContextObject[] context, String path, Prefix2Namespace prefix2NS) 
	{
		if (context == null || path == null) {
			return null;
		}
		
		String[] paths = splitPath(path);
		
		return getContextObject(context, paths, 0, prefix2NS);
	}
	
	/**
	 * Returns a context object of a given path within a given context. Supported xPath navigation within a context is a set of "/" separated QNames.  
	 * 
	 * @param context -the validation context
	 * @param path -the path 
	 * @return context object
	 */
	public static IContextObject getContextObject(IContextObject[] context, String path) 
	{
		return getContextObject(context, path, null);
	}
	   
	/**
	 * Tries paths[index] against each object of context in order. The kind and the local name must
	 * match, and the namespace must match too when the step resolved one. On the last step the
	 * first match is returned. Otherwise the search descends into the properties of a complex
	 * match and, if that finds nothing, moves on to later siblings. Example: ["Foo","Bar"] against
	 * [Foo{Bar}] returns that Bar. Returns null when index is past the end, the step is null or
	 * nothing matches.
	 */
	public static IContextObject getContextObject(IContextObject[] context, String[] paths, int index, Prefix2Namespace prefix2NS) {
		if (context == null || paths.length - 1 < index || paths[index] == null)
			return null;
	
		KeyValuePair<String, IContextObject.KIND> stepInfo = getStepInfo(paths[index]);
		String stepText = stepInfo.getKey();
		IContextObject.KIND stepKind = stepInfo.getValue();
		String stepNamespace = resolveStepNamespace(stepText, prefix2NS);
		String stepName = resolveStepName(stepText);
		
        for (IContextObject currentCtxObj : context) {
        	// A null entry ends the whole search with null, even if a later sibling would have
        	// matched.
        	if (currentCtxObj == null)
        		return null;
        	
			// A null stepNamespace, as from an unprefixed step, accepts an object in any
			// namespace.
			if (stepKind.equals(currentCtxObj.getKind()) && (stepNamespace == null || stepNamespace.equals(currentCtxObj.getQName().getNamespaceURI())) && stepName.equals(currentCtxObj.getQName().getLocalPart())) 
			{
				// A match on the last step is returned even when its type is simple.
				if (index == paths.length -1)
					return currentCtxObj;
				
				if (currentCtxObj.getType().isComplex()) {
					IContextObject res = getContextObject(currentCtxObj.getProperties(), paths, index + 1, prefix2NS);
					if (res != null)
						return res;
				}
			}
        }
		return null;
	}
	
	/**
	 * A step counts as prefixed only when splitting on ':' gives exactly two parts. "p:Bar" looks
	 * up prefix p in the map, while "Bar" and "a:b:c" resolve to no namespace. A prefixed step
	 * with a null map throws IllegalStateException.
	 */
	private static String resolveStepNamespace (String step, Prefix2Namespace prefix2NS_Map) {
		String[] stepAttributes = step.split(String.valueOf(PREFIX_NAME_DELIMITER));
		String stepNamespace = null;
		if (stepAttributes.length == 2)
		{
			String prefix = stepAttributes[0];
			if (prefix2NS_Map == null) {
				throw new IllegalStateException("Prefix to namespace map is not provided, but context object with prefix is met."); //$NON-NLS-1$
			} else {
				stepNamespace = prefix2NS_Map.getNamespace(prefix);
			}
		}				
		return stepNamespace;
	}
	
	/**
	 * Uses the same split as resolveStepNamespace: with two parts the name is the second,
	 * otherwise the first. So "p:Bar" gives "Bar" and "a:b:c" gives "a".
	 */
	private static String resolveStepName(String step) {
		String[] stepAttributes = step.split(String.valueOf(PREFIX_NAME_DELIMITER));
		String stepName = null;
		if (stepAttributes.length == 2)
		{
			stepName = stepAttributes[1];
		} else {
			stepName = stepAttributes[0];
		}
		return stepName;
	}

	public static String getQNameToString(IContextObject.KIND kind, QName qname, Prefix2Namespace prefix2namespace) 
	{
		if (qname == null) {
			return "null";
		}
		
		if (IContextObject.KIND.TEXT_NODE.equals(kind) && SELECTOR_TEXT_NODE.equals(qname.getLocalPart()))
		{
			return qname.getLocalPart();
		}
		
		String ns = qname.getNamespaceURI(); 
		String lp = qname.getLocalPart(); 
		
		if (IContextObject.KIND.ATTRIBUTE.equals(kind)) {
			lp = SELECTOR_ATTRIBUTE + lp;
		}
		
		if (ns != null && ns.length() != 0) {
			if (prefix2namespace != null && prefix2namespace.containsNamespace(ns)) {
				return prefix2namespace.getPrefix(ns) + PREFIX_NAME_DELIMITER + lp;
			}
			else {
				return lp;
			}
		}
		else {
			return lp;
		}
	
	}

	/**
	 * Dispatches on kind; a text node always renders as text() whatever its QName, and any other
	 * kind returns null.
	 */
	public static String getContextObjectQNameToString(IContextObject contextObject, Prefix2Namespace prefix2namespace) 
	{

        if (contextObject.getKind().equals(IContextObject.KIND.ELEMENT)) {
            return getQNameToString(IContextObject.KIND.ELEMENT, contextObject.getQName(), prefix2namespace);
        }
        
        if (contextObject.getKind().equals(IContextObject.KIND.ATTRIBUTE)) {
            return getQNameToString(IContextObject.KIND.ATTRIBUTE, contextObject.getQName(), prefix2namespace);
        }
        
        if (contextObject.getKind().equals(IContextObject.KIND.TEXT_NODE)) {
        	return SELECTOR_TEXT_NODE;
        }
        
        return null;
	}	
	
	public static String getContextObjectName(IContextObject contextObject) {
		if (contextObject == null) {
			return null;
		}
		String name = contextObject.getQName().getLocalPart();

		switch (contextObject.getKind()) {
			case ATTRIBUTE:
				return SELECTOR_ATTRIBUTE + name;
			case TEXT_NODE:
				return SELECTOR_TEXT_NODE;
			default:
				return name;
		}
	}
	
	public static String[] splitPath(String path) {
		return StringUtils.split(path, PATH_SEPARATOR);
	}
	
	/**
	 * Returns null when splitting yields no segments.
	 */
	public static String getLastPathSegment(String path) {
		String[] paths = splitPath(path);
		int paths_length = paths.length;
		
		return paths_length > 0? paths[paths_length-1] : null;
	}
	
	public static boolean hasCardinalityGreaterThanOne(IContextObject contextObject) {
		if (contextObject == null) {
			throw new NullPointerException("Context object cannot be null."); //$NON-NLS-1$
		} 
		int maxOccurs = contextObject.getMaxOccurs();
		// A maxOccurs of -1 counts as more than one, as does any value above 1; 0, 1 and other
		// negative values do not.
		return maxOccurs == -1 || maxOccurs > 1;
	}
	
	/**
	 * Copies the properties first, recursively and keeping each child's own QName. It then builds
	 * the new object through the shared factory with the same kind, type, occurrences and default
	 * value. Only the top object can be renamed, and a null newQName keeps its name.
	 */
	public static IContextObject deepCopyContextObject(IContextObject contextObject, QName newQName) {
		if (contextObject == null)
			return null;
		List<IContextObject> properties = new ArrayList<IContextObject>();
		for (IContextObject child : contextObject.getProperties()) {
			properties.add(deepCopyContextObject(child, child.getQName()));
		}
		IContextObject result = ContextObjectFactory.getInstance().createContextObject(
			newQName == null ? contextObject.getQName() : newQName, contextObject.getKind(), contextObject.getType(),
			properties.toArray(new IContextObject[0]), contextObject.getMinOccurs(), contextObject.getMaxOccurs(),
			contextObject.getDefaultValue()
		);
		// Annotation and documentation are not among the factory arguments, so they are set on the
		// result afterwards.
		result.setAnnotation(contextObject.getAnnotation());
		result.setDcoumentation(contextObject.getDocumentation());
		
		return result;
	}
	
	/**
	 * Merges greedily. Each entry after the first replaces the first accumulated path it has a
	 * non-null MappingHelper.getSharedPath with, and that shared path takes its place; otherwise
	 * the entry is appended. For [A, B, C], where A and B share S and C shares nothing with S, the
	 * result is [S, C]. The result can depend on input order.
	 */
	public static IMappingEntry[] getLeastCommonPaths(List<IMappingEntry> entries) {
		if (entries == null || entries.size() == 0)
			return new IMappingEntry[0];
		if (entries.size() == 1)
			return new IMappingEntry[] { entries.get(0) };
		List<IMappingEntry> result = new ArrayList<IMappingEntry>();
		result.add(entries.get(0));
		for (int entryIndex = 1; entryIndex < entries.size(); entryIndex++) {
			IMappingEntry nextEntry = entries.get(entryIndex);
			IMappingEntry spEntry = null;
			for (int j = 0; j < result.size(); j++) {
				spEntry = MappingHelper.getSharedPath(result.get(j), nextEntry);
				if (spEntry != null) {
					result.set(j, spEntry);
					break;
				}
			}
			if (spEntry == null)
				result.add(nextEntry);
		}
		return result.toArray(new IMappingEntry[0]);
	}
	
	/**
	 * Compares absolute paths segment by segment using equals. A prefix as long as the path can
	 * still match, and a prefix with no segments matches any non-null path.
	 */
	public static boolean pathStartsWith(IMappingEntry path, IMappingEntry prefix) {
		if (path == null || prefix == null)
			return false;
		IContextObject[] pathSegments = path.getAbsolutePath();
		IContextObject[] prefixSegments = prefix.getAbsolutePath();
		if (pathSegments.length < prefixSegments.length)
			return false;
		for (int i = 0; i < prefixSegments.length; i++)
			if (!pathSegments[i].equals(prefixSegments[i]))
				return false;
		return true;
	}
	
	/**
	 * Copies length segments starting at start into a new entry from the shared factory. For
	 * example, 4 segments with start 1 and length 2 gives segments 1 and 2. Callers must keep
	 * start + length within the segment count, because the guard rejects only null, a length below
	 * 1 and a start beyond the count.
	 */
	public static IMappingEntry getSubPath(IMappingEntry entry, int start, int length) {
		if (entry == null || length < 1 || start > entry.getSegments().length)
			return null;
		IContextObject[] pathTokens = entry.getSegments();
		IContextObject[] resultTokens = new IContextObject[length];
		System.arraycopy(pathTokens, start, resultTokens, 0, length);
		return ContextObjectFactory.getInstance().createMappingEntry(resultTokens);
	}
	
	/**
	 * Climbs recursively and returns the nearest ancestor, never the object itself, whose
	 * maxOccurs is -1 or above 1. Returns null once an object without a parent is reached.
	 */
	public static IContextObject getNearestMultyValueParent(IContextObject contextObject) {
		if (contextObject == null) { 
			throw new IllegalArgumentException("Context object is null"); //$NON-NLS-1$
		}
		IContextObject parent = contextObject.getParent();
		if (parent != null) {
			if (hasCardinalityGreaterThanOne(parent)) {
				return parent;
			} else {
				return getNearestMultyValueParent(parent);
			}
		}
		return null;
	}
	
	/**
	 * Collects the object and its ancestors but leaves out the top one, the one without a parent,
	 * then reverses them into top-down order. Starting at B in Root/A/B gives [A, B], and a
	 * parentless object gives an empty array.
	 */
	public static IContextObject[] getParentChain(IContextObject contextObject) {
		if (contextObject == null) {
			return IContextObject.EMPTY_CTX_ARRAY;
		}
		List<IContextObject> resultStack = new ArrayList<IContextObject>();
		IContextObject ctxObj = contextObject;
		while (true) {
			if (ctxObj.getParent() != null) {
				resultStack.add(ctxObj);
				ctxObj = ctxObj.getParent();
			} else {
				break;
			}
		}
		Collections.reverse(resultStack);
		return resultStack.toArray(new IContextObject[0]);
	}

	/**
	 * Calls ContextObjectUtils.getMappingEntryAsString(entry, prefix2Namespace) with "prefix2Namespace" parameter equals to NULL.
	 * 
	 * @param entry - entry that should be represented as a string.
	 * @return the representation of the entry in String.
	 */
	public static String getMappingEntryAsString(IMappingEntry entry) {
	
		return getMappingEntryAsString(entry, null);
	}
	
	/**
	 * Converts IMappingEntry to string.
	 * 
	 * @param entry - entry to be converted to string
	 * @param prefix2Namespace - the map that converts a string prefix to the corresponding namespace
	 * @return the new representation of the entry in String.
	 */
	public static String getMappingEntryAsString(IMappingEntry entry, Prefix2Namespace prefix2Namespace) {
		// Every segment is followed by a slash, and the final slash is cut off when the string is
		// returned.
		StringBuilder builder = new StringBuilder(512);
	
		QName lastQName = null;
		for (IContextObject contextObject : entry.getSegments()) {
			QName currentQName = contextObject.getQName();
			String markerText;
			
			if (contextObject.getKind().equals(IContextObject.KIND.TEXT_NODE)) {
				markerText = "text()"; //$NON-NLS-1$
				builder.append(markerText);
			}else if (lastQName != null && lastQName.getNamespaceURI().equals(currentQName.getNamespaceURI())) {
				markerText = getContextObjectQNameToString(contextObject, null);	
				builder.append(markerText);
			}else {
				markerText = getContextObjectQNameToString(contextObject, prefix2Namespace);	
				builder.append(markerText);
			}
			
			lastQName = currentQName;
			builder.append(ContextObjectUtils.PATH_SEPARATOR);
		}
		
		return builder.substring(0, builder.length() - 1);
	}
	
	/**
	 * Compares name against the step-form name from getContextObjectName, so an attribute needs a
	 * leading @ and a text node must be given as text(). The namespace URI must match exactly, and
	 * the first match wins.
	 */
	public static IContextObject getContextObject(String name, String namespace, IContextObject[] context) {
		for (IContextObject contextObject : context) {
			String contextObjectName = ContextObjectUtils.getContextObjectName(contextObject);
			if (contextObjectName.equals(name)) {
				if (contextObject.getQName().getNamespaceURI().equals(namespace)) {
					return contextObject;
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses up the iterator completely before searching, even when an early element would match.
	 */
	public static IContextObject getContextObject(String name, String namespace, Iterator<IContextObject> contextObjectsIterator) {
		Collection<IContextObject> objects = new ArrayList<IContextObject>();
		while(contextObjectsIterator.hasNext()) {
			objects.add(contextObjectsIterator.next());
		}
		return ContextObjectUtils.getContextObject(name, namespace, objects.toArray(new IContextObject[0]));
	}	
	
	/**
	 * Returns true only when the object's type equals TYPE_ERROR, TYPE_WARNING or TYPE_INFO; any
	 * other type gives false.
	 */
	public static boolean isValidContextObject(IContextObject contextObject) {
		ContractChecker.nullCheckParam(contextObject, "contextObject"); //$NON-NLS-1$
		return TYPE_ERROR.equals(contextObject.getType())
				|| TYPE_WARNING.equals(contextObject.getType())
				|| TYPE_INFO.equals(contextObject.getType());
	}
	
}
