/*
 * Rounds a Precise Real up toward positive infinity to a whole number, choosing between
 * significant-digit rounding and scale rounding by how many integer digits the value has.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Built-in function 'PreciseRealCeiling'.
 * Signature: 
 * <pre>
 *     (number : Precise Real) : Precise Real
 * </pre>
 * <p>Returns the next integer above the value.
 */
public final class PreciseRealCeilingFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// Precision minus scale counts the digits left of the point: 12.34 has precision 4 and
		// scale 2, giving 2, and rounding to 2 digits with CEILING yields 13 (-12.34 yields -12).
		int l_precision = l_value.precision() - l_value.scale();
		// Below magnitude 1 the count is zero or negative, and MathContext treats 0 as unlimited
		// and rejects negatives, so setScale(0) is used instead: 0.5 gives 1, -0.5 gives 0.
		return  l_precision > 0 ? l_value.round(new MathContext(l_precision, RoundingMode.CEILING)) : 
			l_value.setScale(0, RoundingMode.CEILING);
	}
	
}
