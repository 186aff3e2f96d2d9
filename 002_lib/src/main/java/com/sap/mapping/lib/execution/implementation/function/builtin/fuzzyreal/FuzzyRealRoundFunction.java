/*
 * Rounds one argument to the nearest whole number and returns it as a Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealRoundFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		  final Double l_value = Converter.INSTANCE.createDouble(arrayParameter [0]);

	      // Math.round rounds halves up and returns a long, widened back to double: 2.5 gives 3.0,
	      // -2.5 gives -2.0 and NaN gives 0.0.
	      return new Double(Math.round(l_value.doubleValue()));
	}

}
