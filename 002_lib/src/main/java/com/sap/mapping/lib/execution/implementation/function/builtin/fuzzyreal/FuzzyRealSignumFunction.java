/*
 * Returns the sign of one argument as a Double, -1.0 for negatives and 1.0 for positives.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealSignumFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		  final Double l_value = Converter.INSTANCE.createDouble(arrayParameter [0]);

	      // Zeros keep their sign, so -0.0 stays -0.0, NaN gives NaN and -4.2 gives -1.0.
	      return new Double(Math.signum(l_value));
	}

}
