/*
 * Returns the first argument converted to Long, numerically unchanged, as the identity counterpart
 * of unary minus.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerUnaryPlusFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_value = Converter.INSTANCE.createLong(arrayParameter[0]);
		// The explicit unboxing makes a null conversion result throw NullPointerException instead
		// of returning null.
		return Long.valueOf(l_value.longValue());
	}
}
