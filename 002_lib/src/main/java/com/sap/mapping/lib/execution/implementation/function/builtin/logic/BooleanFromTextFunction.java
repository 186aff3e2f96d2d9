/*
 * Converts a single Text argument to a Boolean through the shared converter.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.logic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * Built-in function 'BooleanFromText'
 * Signature:
 * <pre>
 *     (value : Text) : Boolean</pre>
 *     
 * <p>Returns boolean result.
 */
public final class BooleanFromTextFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// Nothing is parsed here; which texts yield true or false, and what other input yields, is
		// decided entirely by the converter's createBoolean.
		return Converter.INSTANCE.createBoolean(arrayParameter[0]);
	}
	
}
