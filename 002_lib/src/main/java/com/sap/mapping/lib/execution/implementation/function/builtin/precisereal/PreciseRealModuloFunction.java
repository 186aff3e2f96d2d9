/*
 * Returns the remainder of dividing the first row-cell argument by the second, with both converted
 * to BigDecimal.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealModuloFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// remainder truncates the quotient, so the sign follows the dividend: -7 and 3 give -1. A
		// zero divisor throws ArithmeticException.
		return l_first.remainder(l_second);
	}
}
