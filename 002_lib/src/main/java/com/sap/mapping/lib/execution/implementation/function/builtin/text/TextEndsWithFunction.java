/*
 * Tests whether the first cell's text ends with the second cell's text and answers with a Boolean,
 * after both cells are converted to strings by the shared Converter.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-ends_with function //
 * //+=============================+//
 * 
 */
public final class TextEndsWithFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
		String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
		// A null on either side throws NullPointerException; an empty suffix always matches, and
		// "abc" with "bc" gives true while "abc" with "ab" gives false.
		return l_first.endsWith(l_second);
	}
}
