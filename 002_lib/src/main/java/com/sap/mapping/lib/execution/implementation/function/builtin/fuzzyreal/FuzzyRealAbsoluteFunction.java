/*
 * Returns the absolute value of the first argument, converted to Double, as a new Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealAbsoluteFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_value = Converter.INSTANCE.createDouble(arrayParameter[0]);
		// Math.abs maps -0.0 to 0.0 and leaves NaN as NaN. A null value fails on unboxing.
		return new Double(Math.abs(l_value));
	}
}
