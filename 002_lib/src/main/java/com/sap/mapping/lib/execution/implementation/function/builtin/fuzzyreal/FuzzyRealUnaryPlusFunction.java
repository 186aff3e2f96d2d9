/*
 * Returns the value of one argument, converted to Double, unchanged in a newly boxed Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealUnaryPlusFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
	    final Double l_value = Converter.INSTANCE.createDouble(arrayParameter [0]);

	    // A fresh Double is built from the primitive, so the result is a distinct object with the
	    // same value, e.g. -0.0 stays -0.0.
	    return new Double(l_value.doubleValue());
	}

}
