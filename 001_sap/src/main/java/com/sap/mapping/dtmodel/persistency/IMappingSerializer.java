package com.sap.mapping.dtmodel.persistency;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.tc.moin.repository.Connection;

import java.util.Set;

/**
 * Creates a persisted mapping representation.
 * 
 */
public interface IMappingSerializer {

	/**
	 * Builds the mapping elements of aDefinition below aTopParentMapping.
	 */
	public void buildMappings(Connection connection, Mapping aTopParentMapping, MappingDefinition aDefinition, ExpressionConfiguration configuration);

	/**
	 * If aRootName is not null, then mapping elements have to be prefixed with the root name.
	 */
	public void buildMappings(Connection connection, Mapping aTopParentMapping, MappingDefinition aDefinition, ExpressionConfiguration configuration, String aRootName, Set<String> aHierarchyChildren);

}
