/*
 * Returns true when two arguments, converted to Double, are not the same, treating null as a value
 * equal only to another null.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealNotSameFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
	    final Double l_first = Converter.INSTANCE.createDouble(arrayParameter [0]);
	    final Double l_second = Converter.INSTANCE.createDouble(arrayParameter [1]);

		// If either side is null, == is true only when both are, so null vs null gives false and
		// null vs 5.0 gives true; otherwise the primitive values are compared.
		return !((l_first == null || l_second == null) ? (l_first == l_second)
	                : (l_first.doubleValue() == l_second.doubleValue()));
	}

}
