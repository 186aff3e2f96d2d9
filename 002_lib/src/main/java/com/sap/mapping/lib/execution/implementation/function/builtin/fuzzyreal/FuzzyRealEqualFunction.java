/*
 * Tests two arguments, converted to Double, for exact numeric equality and returns a Boolean.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealEqualFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_first = Converter.INSTANCE.createDouble(arrayParameter[0]);
		Double l_second = Converter.INSTANCE.createDouble(arrayParameter[1]);
		// The comparison is exact, with no tolerance: 0.1 + 0.2 does not equal 0.3, NaN never
		// equals anything, and 0.0 equals -0.0.
		return Boolean.valueOf(l_first.doubleValue() == l_second.doubleValue());
	}
}
