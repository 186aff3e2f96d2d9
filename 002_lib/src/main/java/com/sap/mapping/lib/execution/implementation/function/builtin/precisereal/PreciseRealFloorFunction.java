/*
 * Rounds a Precise Real down toward negative infinity to a whole number, with a separate path for
 * values whose magnitude is below 1.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Built-in function 'PreciseRealFloor'.
 * Signature: 
 * <pre>
 *     (number : Precise Real) : Precise Real
 * </pre>
 * <p>Returns the next integer below the value.
 */
public final class PreciseRealFloorFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// Counts integer digits as the ceiling function does: 12.34 gives 2, so FLOOR rounding to
		// 2 digits yields 12, and -12.34 yields -13.
		int l_precision = l_value.precision() - l_value.scale();
		// When the count is not positive, adding 10 moves the value between 9 and 11, where one
		// FLOOR digit gives the answer plus 10: 0.5 becomes 10.5, then 10, then 0, and -0.5
		// becomes 9.5, then 9, then -1.
		return  l_precision > 0 ? l_value.round(new MathContext(l_precision, RoundingMode.FLOOR)) : 
			l_value.add(BigDecimal.TEN).round(new MathContext(1, RoundingMode.FLOOR)).subtract(BigDecimal.TEN);
	}
	
}
