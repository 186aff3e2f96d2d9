/*
 * Returns the absolute value of one argument after converting it to Long.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerAbsoluteFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_value  = Converter.INSTANCE.createLong(arrayParameter[0]);

		// Unboxing throws NullPointerException if conversion yields null. Math.abs leaves
		// Long.MIN_VALUE unchanged because its positive counterpart does not fit in a long.
		return Math.abs(l_value.longValue());
	}
}
