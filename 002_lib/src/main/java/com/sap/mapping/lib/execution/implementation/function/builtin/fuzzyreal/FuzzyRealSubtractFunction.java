/*
 * Subtracts the second argument from the first after converting both to Double and returns the
 * difference as a new Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealSubtractFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
	    final Double l_first = Converter.INSTANCE.createDouble(arrayParameter [0]);
	    final Double l_second = Converter.INSTANCE.createDouble(arrayParameter [1]);

	    // Argument order matters: inputs 5 and 7.5 give -2.5.
	    return new Double(l_first - l_second);
	}

}
