package com.sap.mapping.lib.execution.implementation.function.builtin.logic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'BooleanOr'.
 * Signature:
 * <pre>
 *     (boolean1 : Boolean, boolean2 : Boolean) : Boolean</pre>
 *     
 * <p>Returns true if any parameter is true.
 */
public final class BooleanOrFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Boolean l_first = Converter.INSTANCE.createBoolean(arrayParameter[0]);
		Boolean l_second = Converter.INSTANCE.createBoolean(arrayParameter[1]);
		// Both values are unboxed, so a null first value raises NullPointerException. A true first
		// value short-circuits, and the second is never unboxed.
		return l_first || l_second;
	}
	
}
