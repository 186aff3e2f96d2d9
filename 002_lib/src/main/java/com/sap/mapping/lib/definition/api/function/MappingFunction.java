package com.sap.mapping.lib.definition.api.function;

import com.sap.mapping.lib.definition.api.rule.Mapping;

/** A function whose body is a mapping from its input to its output. */
public interface MappingFunction extends Function {
	Mapping getMapping();
}
