/*
 * Raises the first row-cell argument, converted to BigDecimal, to the integer power given by the
 * second argument, converted to Integer.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealPowerFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		Integer l_second = Converter.INSTANCE.createInteger(arrayParameter[1]);
		// pow is exact and multiplies the scale by the exponent, so 1.5 to the power 2 gives 2.25.
		// A negative exponent throws ArithmeticException.
		return l_first.pow(l_second.intValue());
	}
}
