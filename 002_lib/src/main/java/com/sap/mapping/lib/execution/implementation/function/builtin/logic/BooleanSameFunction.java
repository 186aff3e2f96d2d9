package com.sap.mapping.lib.execution.implementation.function.builtin.logic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'BooleanSame'.
 * Signature:
 * <pre>
 *     (boolean1 : Boolean, boolean2 : Boolean) : Boolean</pre>
 *     
 * <p>Returns true, if both parameters have the same value or both parameters are uninitialized.
 */
public final class BooleanSameFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Boolean l_first = Converter.INSTANCE.createBoolean(arrayParameter[0]);
		Boolean l_second = Converter.INSTANCE.createBoolean(arrayParameter[1]);
		// Null counts as a value of its own. Two nulls give true and exactly one null gives false;
		// otherwise the booleans are compared.
		return l_first != null && l_second != null ?
				l_first.booleanValue() == l_second.booleanValue() :
				l_first == l_second;
	}
	
}
