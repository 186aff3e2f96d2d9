package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'PreciseRealFromFuzzyReal'.
 * Signature: 
 * <pre>
 *     (value : Fuzzy Real) : Precise Real</pre> 
 * <p>Returns value of data type <code>Precise Real</code>
 */
public final class PreciseRealFromFuzzyRealFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// This is the same single converter call as the other PreciseRealFrom functions. Any
		// rounding or rejection of the value happens inside Converter.createBigDecimal.
		return Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
	}
}
