package com.sap.mapping.lib.execution.implementation.function.builtin.logic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'BooleanNotSame'.
 * Signature:
 * <pre>
 *     (boolean1 : Boolean, boolean2 : Boolean) : Boolean</pre>
 *     
 * <p>Returns true, if both parameters have different values or exactly one parameter is uninitialized.
 */
public final class BooleanNotSameFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Boolean l_first = Converter.INSTANCE.createBoolean(arrayParameter[0]);
		Boolean l_second = Converter.INSTANCE.createBoolean(arrayParameter[1]);
		// Null counts as a value of its own. The result is true when exactly one side is null and
		// false when both are; otherwise it is true only if the booleans differ.
		return l_first != null && l_second != null ?
				l_first.booleanValue() != l_second.booleanValue() :
				l_first != l_second;
	}
	
}
