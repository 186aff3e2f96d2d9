/*
 * Splits the first cell of the first input column by a regular expression taken from the first
 * cell of the second column. It returns the pieces as a single output column.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.Arrays;
import java.util.List;

public class TextTokenizeFunction implements Function, PrimitiveGridGridInvoker {

	public TextTokenizeFunction() {
		super();
	}
	
	/**
	 * A generic List array can only be created as a raw array, hence the unchecked suppression.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0].get(0));
        String l_second = Converter.INSTANCE.createString(arrayParameter[1].get(0));
		// String.split drops trailing empty strings, so "a,b,," split by "," yields [a, b]. The
		// list from Arrays.asList is fixed-size.
		return new List[] {Arrays.asList(l_first.split(l_second))};
		
	}

}
