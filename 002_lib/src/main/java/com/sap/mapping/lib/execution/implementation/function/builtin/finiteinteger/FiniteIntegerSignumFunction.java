/*
 * Returns the sign of the first argument as a long: -1, 0 or 1.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerSignumFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_value = Converter.INSTANCE.createLong(arrayParameter[0]);
		// Math.signum on the double gives -1.0, 0.0 or 1.0, and the cast keeps that value, e.g. -7
		// gives -1. A null conversion result throws NullPointerException on unboxing.
		long l_sign = (long)Math.signum(l_value.doubleValue());
		return l_sign;
	}
}
