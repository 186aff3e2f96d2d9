/*
 * Adds every entry of the first input grid as longs and returns a one-grid result holding the
 * total, or an empty grid when the input grid is empty.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.List;

public class FiniteIntegerSumFunction implements Function, PrimitiveGridGridInvoker {
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> parameters = arrayParameter[0];
		List<Long> l_listResult = new ArrayList<Long>();
		int paramAmount = parameters.size();
		// An empty input gives an empty result list rather than a sum of 0.
		if (paramAmount > 0) {
			long sum = 0;
			for (int i = 0; i < paramAmount; i++) {
				// Each entry is converted separately and unboxed, so a null element throws
				// NullPointerException. For example, [2, 5, 9] gives [16], and overflow wraps
				// silently.
				sum += Converter.INSTANCE.createLong(arrayParameter[0].get(i));
			}
			l_listResult.add(Long.valueOf(sum));
		}
		return new List[] { l_listResult };
	}
}
