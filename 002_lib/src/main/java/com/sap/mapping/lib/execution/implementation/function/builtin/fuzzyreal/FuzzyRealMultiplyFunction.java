/*
 * Multiplies two arguments after converting each to Double and returns the product as a new
 * Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealMultiplyFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
	    final Double l_first = Converter.INSTANCE.createDouble(arrayParameter [0]);
	    final Double l_second = Converter.INSTANCE.createDouble(arrayParameter [1]);

	    // The product is a plain IEEE double: overflow yields Infinity rather than an error, e.g.
	    // 1e200 * 1e200, and 0.1 * 3 gives 0.30000000000000004.
	    return new Double(l_first * l_second);
	}

}
