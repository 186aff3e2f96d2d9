package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

/**
 * Built-in function 'PreciseRealLessEqual'.
 * Signature:
 * <pre>
 *     (av1 : Precise Real, av2 : Precise Real) : Boolean</pre>
 *     
 * <p>Returns true if the first value is smaller than or equal to the second value.
 */
public final class PreciseRealLessEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// compareTo ignores scale, so equal values written with different scales, such as 1.5 and
		// 1.50, give true.
		return l_first.compareTo(l_second) <= 0;
	}
	
}
