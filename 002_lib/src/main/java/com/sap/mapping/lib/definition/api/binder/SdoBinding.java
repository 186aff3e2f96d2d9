package com.sap.mapping.lib.definition.api.binder;

import com.sap.mapping.lib.util.api.Identifier;

/** The SDO types of a function's input and output, and the scope in which they are defined. */
public interface SdoBinding {
	String getScopeName();
	Identifier getInputTypeIdentifier();
	Identifier getOutputTypeIdentifier();
}
