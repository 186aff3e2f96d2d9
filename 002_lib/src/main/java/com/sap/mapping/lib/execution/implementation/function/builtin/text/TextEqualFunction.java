/*
 * Tests two cell values for text equality and answers with a Boolean, after both are converted to
 * strings by the shared Converter.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // opt text-equal function //
 * //+=============================+//
 * 
 * Compares using the java string-compare.
 * 
 */
public final class TextEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
		String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
		// compareTo returns 0 exactly when both strings hold the same characters, so the
		// comparison is case-sensitive: "A" against "a" gives false; a null on either side throws
		// NullPointerException.
		return l_first.compareTo(l_second)==0;
	}
}
