/*
 * Negates one Boolean argument after converting it with the shared converter.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.logic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'BooleanNot'.
 * Signature:
 * <pre>
 *     (name : Boolean) : Boolean</pre>
 *     
 * <p>Returns the negated value.
 */
public final class BooleanNotFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Boolean l_value = Converter.INSTANCE.createBoolean(arrayParameter[0]);
		// The ! operator unboxes the Boolean, so if the converter returns null this line throws
		// NullPointerException rather than returning an uninitialized value.
		return !l_value;
	}
	
}
