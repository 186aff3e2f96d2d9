/*
 * Negates one argument, converted to Double, and returns the result as a new Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealUnaryMinusFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
	    final Double l_value = Converter.INSTANCE.createDouble(arrayParameter [0]);

	    // Negation flips the sign bit, so 0.0 becomes -0.0 and 3.5 becomes -3.5.
	    return new Double(-l_value);
	}

}
