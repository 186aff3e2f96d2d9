package com.sap.mapping.lib.definition.api.function;

/** A function implemented by a bean found under a JNDI lookup name. */
public interface BeanFunction extends Function {
	String getLookupName();
}
