/*
 * Negates the single row-cell argument after converting it to BigDecimal.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealUnaryMinusFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// negate keeps the scale, so 1.50 gives -1.50 and 0 stays 0.
		return l_value.negate();
	}
}
