package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Built-in function 'PreciseRealDivide'.
 * Signature:
 * <pre>
 *     (av1 : Precise Real, av2 : Precise Real) : Precise Real</pre>
 *     
 * <p>Divides two values.
 */
public final class PreciseRealDivideFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// Quotients are rounded to DECIMAL128 precision: 1 / 4 gives 0.25, 1 / 3 a rounded result,
		// while a zero divisor raises ArithmeticException.
		return l_first.divide(l_second, MathContext.DECIMAL128);
	}
	
}
