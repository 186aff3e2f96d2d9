/*
 * Raises the first argument to the power of the second after converting both to Long, computing in
 * double arithmetic.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerPowerFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_first  = Converter.INSTANCE.createLong(arrayParameter[0]);
		Long l_second = Converter.INSTANCE.createLong(arrayParameter[1]);

		// The cast truncates toward zero, so 2 to the power -1 gives 0, and results beyond the
		// long range saturate at the long limits.
		return (long) Math.pow(l_first.doubleValue(), l_second.doubleValue());
	}
}
