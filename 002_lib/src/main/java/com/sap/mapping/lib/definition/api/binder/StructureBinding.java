package com.sap.mapping.lib.definition.api.binder;

import com.sap.mapping.lib.util.api.Identifier;

import java.util.List;

/** The input and output parameters of a function as trees of named parameters. */
public interface StructureBinding {

	interface Parameter {
		Identifier getIdentifier();
		List<? extends Parameter> getParameterList();
	}

	List<? extends Parameter> getInputParameterList();
	List<? extends Parameter> getOutputParameterList();
}
