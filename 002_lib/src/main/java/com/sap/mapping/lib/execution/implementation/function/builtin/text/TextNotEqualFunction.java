/*
 * Tests two cell values for text inequality and answers with a Boolean, after both are converted
 * to strings by the shared Converter.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-not_equal function //
 * //+=============================+//
 * 
 */
public final class TextNotEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
		String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
		// compareTo is non-zero whenever any character differs, so "A" against "a" gives true; a
		// null on either side throws NullPointerException rather than counting as unequal.
		return l_first.compareTo(l_second)!=0;
	}
}
