/*
 * Compares two row arguments, converted to Long, and returns a Boolean: true when both hold the
 * same number, and false when exactly one side is null.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerSameFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_first = Converter.INSTANCE.createLong(arrayParameter[0]);
		Long l_second = Converter.INSTANCE.createLong(arrayParameter[1]);
		if ((l_first != null) && (l_second != null)) {
			// Compares the unboxed primitives because == on two Long objects compares references,
			// so two separately boxed values of 1000 could compare unequal.
			return Boolean.valueOf(l_first.longValue() == l_second.longValue());
		}
		else {
			// at least one side is null: same only if both are null
			return Boolean.valueOf(l_first == l_second);
		}
	}
}
