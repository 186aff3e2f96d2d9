package com.sap.mapping.lib.definition.api.assignment;

/**
 * How the values of a part's source reach its target: the expander pairs source and target
 * nodes, the integrator merges into existing target content, the transformer moves the value.
 */
public interface Assignment {
	Expander getExpander();
	Integrator getIntegrator();
	Transformer getTransformer();
}
