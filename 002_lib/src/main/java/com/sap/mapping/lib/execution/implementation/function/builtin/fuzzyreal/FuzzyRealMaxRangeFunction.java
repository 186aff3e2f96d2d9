/*
 * Finds the largest entry of the first input grid as doubles and returns a one-grid result holding
 * it, or an empty grid when the input grid is empty.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.List;

public class FuzzyRealMaxRangeFunction implements Function, PrimitiveGridGridInvoker {
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> parameters = arrayParameter[0];
		List<Double> l_listResult = new ArrayList<Double>();
		int paramAmount = parameters.size();
		// An empty input yields an empty result list, since no value exists to seed the maximum.
		if (paramAmount > 0) {
			// The maximum is seeded with the first entry, so no sentinel such as negative infinity
			// is needed.
			Double max = Converter.INSTANCE.createDouble(parameters.get(0));
			for (int i = 0; i < paramAmount; i++) {
				// Each step keeps the larger value, e.g. [3, 8, 5] ends at 8. A NaN entry makes
				// the result NaN, and a null entry fails on unboxing.
				max = Math.max(max, Converter.INSTANCE.createDouble(parameters.get(i)));
			}
			l_listResult.add(max);
		}
		return new List[] { l_listResult };
	}
}
