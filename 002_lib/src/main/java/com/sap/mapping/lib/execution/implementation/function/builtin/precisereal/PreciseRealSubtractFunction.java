/*
 * Subtracts the second row-cell argument from the first, with both converted to BigDecimal, and
 * returns the exact difference.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealSubtractFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// The result's scale is the larger of the two scales, so 5.00 minus 1.5 gives 3.50.
		return l_first.subtract(l_second);
	}
}
