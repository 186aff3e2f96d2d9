/*
 * A lazily created shared instance that hands out a new loader bound to a default namespace, or a
 * new serializer, on each call, plus a filter that reports no names.
 */
package com.sap.mapping.dtmodel.persistency;

import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.persistency.impl.MappingLoader;
import com.sap.mapping.dtmodel.persistency.impl.MappingSerializer;
import com.sap.mapping.dtmodel.util.ContractChecker;

import java.util.Set;

/**
 * Creates loader and serializer for mapping persistence.
 * 
 */
public class MappingPersistenceFactory {

	private static MappingPersistenceFactory instance;

	/**
	 * Protected rather than private, so subclasses can still construct the factory.
	 */
	protected MappingPersistenceFactory() {
	}

	public static MappingPersistenceFactory getInstance() {
		if (MappingPersistenceFactory.instance == null) {
			MappingPersistenceFactory.instance = new MappingPersistenceFactory();
		}

		return MappingPersistenceFactory.instance;
	}

	/**
	 * @param exprContext not null
	 */
	public IMappingLoader createLoader(ExpressionContext exprContext) {
		ContractChecker.nullCheckParam(exprContext, "exprContext");
		// Both loader overloads end in the same null check on the namespace string.
		return createLoader(exprContext.getDefaultNS());
	}

	/**
	 * @param defaultNamespace not null : "" if empty
	 */
	public IMappingLoader createLoader(String defaultNamespace) {
		ContractChecker.nullCheckParam(defaultNamespace, "defaultNamespace");
		return new MappingLoader(defaultNamespace);
	}

	public IMappingSerializer createSerializer() {
		return new MappingSerializer();
	}
	
	public IMappingObjectsFilter nullMappingObjectsFilter() {
		// Both methods return null, which per the filter interface means no root element name and
		// no set of child names.
		return new IMappingObjectsFilter() {
			
			public Set<String> childrenElementNames() {
				return null;
			}
			
			public String rootElementName() {
				return null;
			}
		};
	}
}
