package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'PreciseRealFromInfiniteInteger'
 * Signature:
 * <pre>
 * 	&nbsp;(value : Infinite Integer) Precise Real</pre>
 * <p>Returns a value of data type <code>Precise Real</code>
 */
public final class PreciseRealFromInfiniteIntegerFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// The result is whatever Converter.createBigDecimal yields for the first argument. This
		// class applies no type check to the input.
		return Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
	}
}
