package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

/**
 * Built-in function 'PreciseRealGreaterEqual'.
 * Signature:
 * <pre>
 *     (av1 : Precise Real, av2 : Precise Real) : Boolean</pre>
 *     
 * <p>Returns true if first value is just as large or larger than the second value.
 */
public final class PreciseRealGreaterEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// compareTo compares numeric value only, so 2.0 and 2.00 count as equal and the result is
		// true in both argument orders.
		return l_first.compareTo(l_second) >= 0;
	}
	
}
