package com.sap.mapping.stubs.rules;

import com.sap.mapping.lib.definition.api.function.RulesetFunction;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

/**
 * Stand-in for the rules engine that the application server provides behind
 * RulesetFunction.Invoker: it runs no rules, whatever the ruleset's name and version; it copies
 * each value set on the input onto the output's property of the same name. The example binds it
 * under LOOKUP_NAME, the name that the ruleset functions look the engine up by. It is a module of
 * its own, as it implements an interface of 002_lib, which builds on the other stand-ins.
 */
public final class RulesEngine implements RulesetFunction.Invoker {

	public static final String LOOKUP_NAME = "sap.com/tc~brms~glx~app/LOCAL/RulesetInvoker/com.sap.brms.glx.ejb.local.RulesetInvokerLocal";

	@Override
	public void invokeRuleset(String name, String version, commonj.sdo.helper.HelperContext context, DataObject input, DataObject output) {
		for (Object l_object : input.getInstanceProperties()) {
			Property l_property = (Property) l_object;
			Property l_target = output.getInstanceProperty(l_property.getName());
			if (input.isSet(l_property) && l_target != null) {
				output.set(l_target, input.get(l_property));
			}
		}
	}
}
