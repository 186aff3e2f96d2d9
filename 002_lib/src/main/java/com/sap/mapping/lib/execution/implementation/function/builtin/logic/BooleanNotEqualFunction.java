package com.sap.mapping.lib.execution.implementation.function.builtin.logic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'BooleanNotEqual'.
 * Signature:
 * <pre>
 *     (boolean1 : Boolean, boolean2 : Boolean) : Boolean</pre>
 *     
 * <p>Returns true if both parameters have different values.
 */
public final class BooleanNotEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Boolean l_first = Converter.INSTANCE.createBoolean(arrayParameter[0]);
		Boolean l_second = Converter.INSTANCE.createBoolean(arrayParameter[1]);
		// When either value is null, the comparison falls back to references. One null gives true
		// and two nulls give false, so no NullPointerException is raised.
		return l_first != null && l_second != null ?
				l_first.booleanValue() != l_second.booleanValue() :
				l_first != l_second;
	}
	
}
