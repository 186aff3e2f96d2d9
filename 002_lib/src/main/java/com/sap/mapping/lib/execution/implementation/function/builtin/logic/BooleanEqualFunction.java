package com.sap.mapping.lib.execution.implementation.function.builtin.logic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'BooleanEqual'.
 * Signature:
 * <pre>
 *     (boolean1 : Boolean, boolean2 : Boolean) : Boolean</pre>
 *     
 * <p>Returns true, if both parameters have the same value.
 */
public final class BooleanEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Boolean l_first = Converter.INSTANCE.createBoolean(arrayParameter[0]);
		Boolean l_second = Converter.INSTANCE.createBoolean(arrayParameter[1]);
		// Both values must be non-null, since booleanValue() on a null raises
		// NullPointerException. BooleanSame is the variant that treats two nulls as equal.
		return l_first.booleanValue() == l_second.booleanValue();
	}
	
}
