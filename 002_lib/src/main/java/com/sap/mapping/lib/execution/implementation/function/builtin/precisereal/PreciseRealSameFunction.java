/*
 * Reports whether two row-cell arguments, converted to BigDecimal, are the same value including
 * scale, with a separate branch for conversions that yield null.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

public final class PreciseRealSameFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// For non-null values, equals checks scale too, so 2.0 and 2.00 give false. If either is
		// null, the reference test is true only when both are null.
		return ((null != l_first) && (null != l_second)) ? (l_first.equals(l_second)) : (l_first == l_second);
	}
}
