/*
 * Subtracts the second argument from the first, both converted to Long, and returns a Long.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerSubtractFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_first = Converter.INSTANCE.createLong(arrayParameter[0]);
		Long l_second = Converter.INSTANCE.createLong(arrayParameter[1]);
		// Both operands are unboxed, so a null throws NullPointerException, and the difference
		// wraps on overflow, e.g. Long.MIN_VALUE minus 1 gives Long.MAX_VALUE.
		return Long.valueOf(l_first - l_second);
	}
}
