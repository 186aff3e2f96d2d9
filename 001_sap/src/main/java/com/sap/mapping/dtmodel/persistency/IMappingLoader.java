/*
 * Loads a persisted Mapping into a MappingDefinition for a target context; one overload also takes
 * a filter that supplies root and child element names.
 */
package com.sap.mapping.dtmodel.persistency;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;

/**
 * Loads the mapping objects of a persisted mapping.
 * 
 */
public interface IMappingLoader {
	
	public MappingDefinition getMappingObjects(Mapping mapping, MappingContext targetContext);

	public MappingDefinition getMappingObjects(Mapping aMapping, MappingContext aTargetContext, IMappingObjectsFilter aObjectsFilter);
	
}
