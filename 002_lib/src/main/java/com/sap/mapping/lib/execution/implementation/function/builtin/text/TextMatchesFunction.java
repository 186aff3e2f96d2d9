/*
 * Tests whether the whole of the first cell's text matches the regular expression held in the
 * second cell and answers with a Boolean.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-matches function //
 * //+=============================+//
 * 
 */
public final class TextMatchesFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
		String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
		// String.matches needs the pattern to cover the entire input: "abc" with "a.c" gives true,
		// but "abc" with "a" gives false. A malformed pattern throws PatternSyntaxException, and a
		// null on either side throws NullPointerException.
		return l_first.matches(l_second);
	}
}
