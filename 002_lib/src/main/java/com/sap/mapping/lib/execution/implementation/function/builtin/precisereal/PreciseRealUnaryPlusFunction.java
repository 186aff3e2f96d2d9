/*
 * Returns the single row-cell argument converted to BigDecimal, passed through its unary plus.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealUnaryPlusFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// Without a MathContext, plus performs no rounding, so both value and scale come back
		// unchanged: 1.50 stays 1.50.
		return l_value.plus();
	}
}
