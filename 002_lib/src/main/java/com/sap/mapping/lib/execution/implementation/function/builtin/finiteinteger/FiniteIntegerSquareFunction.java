/*
 * Squares the first argument, converted to Long, in long arithmetic and returns the boxed result.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerSquareFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_value = Converter.INSTANCE.createLong(arrayParameter[0]);
		// Unboxes into the primitive parameter, so a null conversion result throws
		// NullPointerException.
		long l_square = square(l_value);
		return l_square;
	}

	final private long square(long value) {
		// Long multiplication wraps silently on overflow: 3037000500 squared already exceeds
		// Long.MAX_VALUE.
		return value * value;
	}
}
