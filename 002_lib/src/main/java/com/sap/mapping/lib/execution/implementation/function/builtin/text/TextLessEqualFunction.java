/*
 * Tests whether the first cell's text sorts at or before the second cell's text and answers with a
 * Boolean, after both are converted to strings.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-less_equal function //
 * //+=============================+//
 * 
 */
public final class TextLessEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
		String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
		// compareTo orders by UTF-16 code units, so "B" against "a" gives true because upper case
		// codes are lower; equal strings give true; a null throws NullPointerException.
		return l_first.compareTo(l_second)<=0;
	}
}
