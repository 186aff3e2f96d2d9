package com.sap.mapping.lib.definition.api.function;

import com.sap.mapping.lib.definition.api.binder.Binder;

/** A function that an invocation calls. */
public interface Function {
	Binder getBinder();
}
