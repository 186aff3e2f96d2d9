/*
 * Returns the absolute value of one Precise Real argument after the shared converter turns it into
 * a BigDecimal.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

/**
 * Built-in function 'PreciseRealAbsolute'.
 * Signature: 
 * <pre>(number : Precise Real) : Precise Real</pre>
 * 
 * <p>Returns the absolute value.
 */
public final class PreciseRealAbsoluteFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// abs() keeps the scale, so -2.50 gives 2.50, not 2.5; it equals 2.5 under compareTo but
		// not under equals.
		return l_value.abs();
	}
	
}
