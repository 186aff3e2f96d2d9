/*
 * Squares one argument, converted to Double, and returns the result as a new Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealSquareFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		final Double l_value = Converter.INSTANCE.createDouble(arrayParameter [0]);

		// The value is unboxed to call the double helper; 1.5 gives 2.25 and 1e200 overflows to
		// Infinity.
		return new Double(square(l_value));
	}

	private final double square(final double a_value) {
		return a_value * a_value;
	}

}
