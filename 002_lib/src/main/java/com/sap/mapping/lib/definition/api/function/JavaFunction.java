package com.sap.mapping.lib.definition.api.function;

/** A function implemented by a Java class, named by its class name. */
public interface JavaFunction extends Function {
	String getClassName();
}
