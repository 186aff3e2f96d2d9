package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.Arrays;
import java.util.List;

/*
 * +===============================+
 * | safe text-tokenize function |
 * +===============================+
 *
 * Behaves like the default, but:
 * - returns null if the the source input is empty or null.
 * - returns null if the separator is empty or null.
 *
 */
public class GuardedTextTokenizeFunction extends TextTokenizeFunction {
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		// Only the first entry of each list is converted. It decides whether the strict tokenizer
		// runs at all.
		String l_first = null;
		if (arrayParameter[0] != null && arrayParameter[0].size() > 0) {
			l_first = Converter.INSTANCE.createString(arrayParameter[0].get(0));
		}
		String l_second = null;
		if (arrayParameter[1] != null && arrayParameter[1].size() > 0) {
			l_second = Converter.INSTANCE.createString(arrayParameter[1].get(0));
		}
		// A null or empty source list, or a first entry that converts to null, gives one null
		// cell.
		if (l_first==null) {
			//empty list not accepted for sources
			return new List[] { Arrays.asList(new Object[] { null })};
		}
		// A missing or empty separator is caught here and never reaches the strict
		// tokenizer.
		if (l_second==null || l_second.isEmpty()) {
			//empty separator not accepted
			return new List[] { Arrays.asList(new Object[] { null })};
		}
		return super.invokePrimitiveGridGrid(arrayParameter);
	}
}
