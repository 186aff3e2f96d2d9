/*
 * Answers the length of the first cell's text as an int, after the value is converted to a string
 * by the shared Converter.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-length function //
 * //+=============================+//
 * 
 */
public final class TextLengthFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		String l_value = Converter.INSTANCE.createString(arrayParameter[0]);
		// length counts UTF-16 code units, so a character outside the basic plane counts as 2; a
		// null value throws NullPointerException.
		return l_value.length();
	}
}
