/*
 * Selects between two whole input grids using a boolean condition taken from the first element of
 * the first grid.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.List;

public class FuzzyRealIFFunction implements Function, PrimitiveGridGridInvoker {
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		// Only the first element of the first grid is read. An empty condition grid throws
		// IndexOutOfBoundsException, and a null conversion result fails on booleanValue.
		Boolean l_condition = Converter.INSTANCE.createBoolean(arrayParameter[0].get(0));
		if (l_condition.booleanValue()) {
			// The chosen grid's list object itself is placed in the result array, so its elements
			// are returned without conversion to Double.
			return new List[] { arrayParameter[1] };
		}
		else {
			return new List[] { arrayParameter[2] };
		}
	}
}
