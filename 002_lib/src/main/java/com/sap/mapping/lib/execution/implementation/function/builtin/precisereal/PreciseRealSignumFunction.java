/*
 * Returns the sign of the single row-cell argument, converted to BigDecimal, as a BigDecimal.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealSignumFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// The int signum of -1, 0 or 1 is wrapped with scale 0, so -0.25 gives -1.
		return new BigDecimal(l_value.signum());
	}
}
