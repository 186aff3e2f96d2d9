/*
 * Raises the first argument to the power of the second with Math.pow and returns the result as a
 * Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealPowerFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		  final Double l_first = Converter.INSTANCE.createDouble(arrayParameter [0]);
		  final Double l_second = Converter.INSTANCE.createDouble(arrayParameter [1]);

	      // Inputs 2 and 10 give 1024.0; a negative base with a fractional exponent gives NaN.
	      return new Double(Math.pow(l_first, l_second));
	}

}
