/*
 * Negates the first argument, converted to Long, and returns the result as a Long.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerUnaryMinusFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_value = Converter.INSTANCE.createLong(arrayParameter[0]);
		// Unboxing a null throws NullPointerException. Negating Long.MIN_VALUE overflows back to
		// Long.MIN_VALUE.
		return Long.valueOf(-l_value);
	}
}
