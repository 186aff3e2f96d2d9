/*
 * Returns a Boolean telling whether the first argument, converted to Double, is strictly less than
 * the second.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealLessThanFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_first = Converter.INSTANCE.createDouble(arrayParameter[0]);
		Double l_second = Converter.INSTANCE.createDouble(arrayParameter[1]);
		// Both operands are unboxed, so a null throws NullPointerException. Any NaN makes the
		// result false, and -0.0 < 0.0 is false.
		return Boolean.valueOf(l_first < l_second);
	}
}
