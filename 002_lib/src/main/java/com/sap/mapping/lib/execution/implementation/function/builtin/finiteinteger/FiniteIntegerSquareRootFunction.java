/*
 * Returns the integer part of the square root of the first argument, computed in double precision.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerSquareRootFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_value = Converter.INSTANCE.createLong(arrayParameter[0]);
		// The cast truncates toward zero, e.g. 10 gives sqrt 3.162 and then 3. A negative input
		// yields NaN, which casts to 0. Longs above 2^53 lose precision when converted to double.
		long l_squareRoot = (long)Math.sqrt(l_value.doubleValue());
		return l_squareRoot;
	}
}
