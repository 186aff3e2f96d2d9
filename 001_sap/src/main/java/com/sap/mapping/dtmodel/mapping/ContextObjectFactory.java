/*
 * Defines the creation methods for mapping objects, mapping entries, context objects and
 * context-object types, and keeps one shared instance in a static field that getInstance returns.
 * Subclasses implement the abstract methods. The concrete overloads here fill in defaults and
 * forward to those methods: a mapping object gets a null parent, and a plain context object
 * becomes a single-occurrence ELEMENT with no default value. A root context object is named Root
 * and uses a complex type built once per factory.
 */
package com.sap.mapping.dtmodel.mapping;

import com.sap.mapping.dtmodel.mapping.impl.ContextObjectFactoryImpl;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;

import javax.xml.namespace.QName;

public abstract class ContextObjectFactory {

	/**
	 * The single-argument QName constructor leaves the namespace URI empty, so the root name
	 * carries no namespace.
	 */
	private static final QName  ROOT_QNAME = new QName("Root"); //$NON-NLS-1$
	
	private static final ContextObjectFactory INSTANCE = new ContextObjectFactoryImpl();

	/**
	 * Returns the same instance to every caller; it is created when this class is initialized.
	 */
	public static ContextObjectFactory getInstance() throws IllegalStateException {
		return INSTANCE;
	}
	
	public abstract IMappingObject createMappingObject(IMappingObject parent, IMappingEntry target, IMappingEntry[] sources, String expression);

	/**
	 * Built during construction by calling the abstract createContextObjectType, so that subclass
	 * method runs before the subclass's own field initializers and constructor body. It must not
	 * rely on them.
	 */
	private final IContextObject.TYPE rootContextObjectType = createContextObjectType(ROOT_QNAME,
			CtxObjTypeXsd.TYPE_ANY_TYPE, true, null);

	public IMappingObject createMappingObject(IMappingEntry target, IMappingEntry[] sources, String expression) {
		return createMappingObject(null, target, sources, expression);
	}
	
	public abstract IMappingObject createRootMappingObject();

	public IContextObject createContextObject(QName qName, IContextObject.TYPE type) {

		// EMPTY_CTX_ARRAY means the new object has no properties.
		return createContextObject(qName, type, IContextObject.EMPTY_CTX_ARRAY);
	}
	
	public IContextObject createContextObject(QName qName,
			IContextObject.TYPE type, IContextObject[] aProperties) {
		// Defaults applied here: KIND.ELEMENT, minOccurs 1, maxOccurs 1, and a null default value.
		return createContextObject(qName, IContextObject.KIND.ELEMENT,
				type, aProperties, 1, 1, null);
	}

	public IContextObject createRootContextObject() {
		// The null properties array is forwarded as is, not replaced by an empty array.
		IContextObject rootObject = createRootContextObject(null);
		return rootObject;
	}
	
	public IContextObject createRootContextObject(IContextObject[] properties) {
		IContextObject rootObject = createContextObject(ROOT_QNAME, rootContextObjectType, properties);
		return rootObject;
	}
	
	public abstract IContextObject createContextObject(QName qName, IContextObject.KIND kind,
	        IContextObject.TYPE type, IContextObject[] aProperties, int min, int max, String dvalue);
	
	public abstract IContextObject createUndefinedContextObject(IContextObject parent, QName name);
	
	public abstract IMappingEntry createMappingEntry(IContextObject ... segments);
	
	public abstract IMappingEntry createMappingEntry(IMappingEntry parent, IContextObject ...segments);
	
	public abstract IMappingEntry createMappingEntry(IContextObject[] segments, String refFName);

	public abstract IMappingEntry createMappingEntry(IContextObject[] segments, String refFName, Prefix2Namespace prefix2NSMap);
	
	public abstract IContextObject.TYPE createContextObjectType(QName qName, IContextObject.TYPE parentType, boolean isComplex, 
	        Object xsdType);
}
