/*
 * Compares two arguments as primitive doubles and returns a Boolean that is true when their values
 * differ.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealNotEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
	    final Double l_first = Converter.INSTANCE.createDouble(arrayParameter [0]);
	    final Double l_second = Converter.INSTANCE.createDouble(arrayParameter [1]);

	    // Primitive != makes NaN unequal to itself, giving true, and treats 0.0 and -0.0 as equal,
	    // giving false.
	    return (l_first.doubleValue() != l_second.doubleValue());
	}

}
