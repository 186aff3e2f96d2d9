package com.sap.mapping.lib.definition.api.assignment;

import com.sap.mapping.lib.util.api.Identifier;

/** A integrator of an assignment, named by its identifier. */
public interface Integrator {
	Identifier getIdentifier();
}
