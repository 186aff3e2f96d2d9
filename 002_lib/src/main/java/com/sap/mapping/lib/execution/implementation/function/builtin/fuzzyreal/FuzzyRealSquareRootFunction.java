/*
 * Returns the square root of one argument as a Double, using Math.sqrt.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealSquareRootFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		  final Double l_value = Converter.INSTANCE.createDouble(arrayParameter [0]);

	      // Negative inputs and NaN give NaN instead of throwing; 2.25 gives 1.5 and -0.0 gives
	      // -0.0.
	      return new Double(Math.sqrt(l_value));
	}
}
