/*
 * Returns the smaller of two arguments after converting both to Long.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerMinFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_first  = Converter.INSTANCE.createLong(arrayParameter[0]);
		Long l_second = Converter.INSTANCE.createLong(arrayParameter[1]);

		// Both are unboxed and compared as primitives, e.g. -4 and 3 give -4, which is then
		// autoboxed into the returned Object.
		return Math.min(l_first.longValue(), l_second.longValue());
	}
}
