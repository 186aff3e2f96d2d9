package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Built-in function 'PreciseRealInverse'.
 * Calculates inverse of a value.
 * Signature: 
 * <pre>
 *     (value : Precise Real) : Precise Real</pre>
 *     
 * <p>Returns the inverse of a value. In other words, the function calculates 1 / value.
 */
public final class PreciseRealInverseFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// Quotients are rounded to DECIMAL128 precision: 4 gives 0.25, 3 gives a rounded result,
		// while 0 raises ArithmeticException.
		return BigDecimal.ONE.divide(l_value, MathContext.DECIMAL128);
	}
	
}
