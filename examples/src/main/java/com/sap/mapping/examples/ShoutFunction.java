package com.sap.mapping.examples;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;

import java.util.Locale;

/**
 * The example's own function: its one argument in upper case. Mappings reach it by class name
 * (a Java function) or as the bean that the example binds under LOOKUP_NAME (a bean function).
 */
public final class ShoutFunction implements Function, PrimitiveRowCellInvoker {

	public static final String LOOKUP_NAME = "java:comp/env/ejb/ShoutFunction";

	@Override
	public Object invokePrimitiveRowCell(Object[] arrayInstance) {
		return (arrayInstance[0] == null) ? null : arrayInstance[0].toString().toUpperCase(Locale.ROOT);
	}
}
