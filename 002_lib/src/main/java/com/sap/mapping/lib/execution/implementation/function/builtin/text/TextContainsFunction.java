/*
 * Tests whether the first cell's text contains the second cell's text and answers with a Boolean,
 * after both cells are converted to strings by the shared Converter.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-contains function //
 * //+=============================+//
 * 
 */
public final class TextContainsFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
		String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
		// Neither string is checked for null, so a null on either side throws
		// NullPointerException; any text contains the empty string, so "abc" with "" gives true.
		return l_first.contains(l_second);
	}
}
