package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;

/**
 * Built-in function 'PreciseRealGreaterThan'.
 * Signature:
 * <pre>
 *     (av1 : Precise Real, av2 : Precise Real) : Boolean</pre>
 *     
 * <p>Returns true if the first value is larger than the second value.
 */
public final class PreciseRealGreaterThanFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigDecimal l_first = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		BigDecimal l_second = Converter.INSTANCE.createBigDecimal(arrayParameter[1]);
		// Scale is ignored by compareTo, so 2.0 versus 2.00 gives false because neither is larger.
		// Only a strictly larger first value gives true.
		return l_first.compareTo(l_second) > 0;
	}
	
}
