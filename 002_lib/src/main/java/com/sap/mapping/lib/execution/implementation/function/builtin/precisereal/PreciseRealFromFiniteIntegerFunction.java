package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'PreciseRealFromFiniteInteger'.
 * Signature: 
 * <pre>
 *     (value : Finite Integer) : Precise Real</pre>
 *     
 * <p>Returns value of data type <code>Precise Real</code>
 */
public final class PreciseRealFromFiniteIntegerFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// The whole conversion is Converter.createBigDecimal on the first argument. Nothing here
		// checks that the value is a finite integer.
		return Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
	}
}
