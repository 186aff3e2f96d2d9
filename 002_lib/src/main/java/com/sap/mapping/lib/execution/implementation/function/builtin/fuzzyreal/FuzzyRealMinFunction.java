/*
 * Returns the smaller of two arguments, both converted to Double, as a new Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealMinFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_first = Converter.INSTANCE.createDouble(arrayParameter[0]);
		Double l_second = Converter.INSTANCE.createDouble(arrayParameter[1]);
		// Math.min returns NaN if either side is NaN, and treats -0.0 as smaller than 0.0. A null
		// operand fails on unboxing.
		return new Double(Math.min(l_first, l_second));
	}
}
