/*
 * Adds two arguments converted to Double and returns the IEEE 754 double sum as a new Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealAddFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_first = Converter.INSTANCE.createDouble(arrayParameter[0]);
		Double l_second = Converter.INSTANCE.createDouble(arrayParameter[1]);
		// Ordinary double addition keeps binary rounding error, e.g. 0.1 + 0.2 gives
		// 0.30000000000000004. A null operand throws NullPointerException on unboxing.
		return new Double(l_first + l_second);
	}

}
