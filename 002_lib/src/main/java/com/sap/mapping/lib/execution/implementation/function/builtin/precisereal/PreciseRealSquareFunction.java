/*
 * Squares the single row-cell argument after converting it to BigDecimal.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealSquareFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// The product is exact and doubles the scale, so 0.3 gives 0.09 and 1.50 gives 2.2500.
		return l_value.multiply(l_value);
	}
}
