package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

/**
 * Built-in function 'PreciseRealAdd'.
 * Signature: 
 * <pre>
 * 	&nbsp;(av1 : Precise Real, av2 : Precise Real) : Precise Real</pre>
 * 
 * <p>Returns the sum of two values.
 */
public final class PreciseRealAddFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// The sum is exact, with no rounding. Its scale is the larger of the two, e.g. 1.50 plus 2
		// gives 3.50.
		return l_first.add(l_second);
	}
	
}
