/*
 * Averages every entry of the first input grid as doubles and returns a one-grid result holding
 * the mean, or an empty grid when the input grid is empty.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.List;

public class FuzzyRealAvgFunction implements Function, PrimitiveGridGridInvoker {
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> parameters = arrayParameter[0];
		List<Double> l_listResult = new ArrayList<Double>();
		int paramAmount = parameters.size();
		// Without this guard an empty grid would compute 0.0 / 0, which is NaN. Instead the result
		// list simply stays empty.
		if (paramAmount > 0) {
			double sum = 0;
			for (int i = 0; i < paramAmount; i++) {
				sum += Converter.INSTANCE.createDouble(parameters.get(i));
			}
			// The mean is the running sum divided by the entry count, e.g. [1, 2, 4] gives 7 / 3 ≈
			// 2.3333. A null entry fails earlier on unboxing.
			l_listResult.add(Double.valueOf(sum / paramAmount));
		}
		return new List[] { l_listResult };
	}
}
