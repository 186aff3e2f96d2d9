package com.sap.mapping.lib.definition.api.function;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;

/** A function that runs a ruleset of a rules engine, named by ruleset name and version. */
public interface RulesetFunction extends Function {

	/** The rules engine's entry point; it fills the output data object in place. */
	interface Invoker {
		void invokeRuleset(String name, String version, HelperContext context, DataObject input, DataObject output);
	}

	String getRulesetName();
	String getRulesetVersion();
}
