package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'PreciseRealFromText'.
 * Signature: 
 * <pre>
 *     (value : Text) : Precise Real</pre> 
 * <p>Returns value of data type <code>Precise Real</code>
 */
public final class PreciseRealFromTextFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// Parsing of the text, and handling of malformed or null input, are left wholly to
		// Converter.createBigDecimal.
		return Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
	}
	
}
