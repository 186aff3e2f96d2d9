/*
 * Divides the first argument by the second, both converted to Double, and returns the IEEE 754
 * double quotient.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealDivideFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_first = Converter.INSTANCE.createDouble(arrayParameter[0]);
		Double l_second = Converter.INSTANCE.createDouble(arrayParameter[1]);
		// Dividing by zero throws nothing: 1.0 / 0.0 gives Infinity and 0.0 / 0.0 gives NaN. Only
		// a null operand throws, on unboxing.
		return new Double(l_first / l_second);
	}
}
