/*
 * Multiplies two arguments converted to Long and returns the boxed product.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerMultiplyFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_first  = Converter.INSTANCE.createLong(arrayParameter[0]);
		Long l_second = Converter.INSTANCE.createLong(arrayParameter[1]);

		// Overflow wraps without error, e.g. Long.MAX_VALUE * 2 gives -2, and a null operand
		// throws NullPointerException at unboxing.
		return l_first * l_second;
	}
}
