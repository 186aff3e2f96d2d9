package com.sap.mapping.lib.definition.api.rule;

import com.sap.mapping.lib.definition.api.function.Function;

/** A step that calls a function with the arguments that its mapping builds. */
public interface Invocation extends Step {
	Function getFunction();
	Mapping getMapping();
}
