/*
 * Chooses between two whole columns. The first element of the first list is converted to a
 * Boolean, and the second or third parameter list is returned unchanged accordingly.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.List;

public class FiniteIntegerIFFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		// An empty condition list throws IndexOutOfBoundsException here, and a null Boolean throws
		// at unboxing in the test below.
		Boolean l_condition = Converter.INSTANCE.createBoolean(arrayParameter[0].get(0));

		if (l_condition)
			return new List[] {arrayParameter[1]};
		else
			return new List[] {arrayParameter[2]};
	}
}
