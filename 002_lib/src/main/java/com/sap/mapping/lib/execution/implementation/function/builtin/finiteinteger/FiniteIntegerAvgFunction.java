/*
 * Averages a whole column. Every element of the first parameter list is converted to Long and
 * summed, and the truncated mean is returned as a one-element list wrapped in a one-element array.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.List;

public class FiniteIntegerAvgFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> parameters      = arrayParameter[0];
		List<Long>   l_listResult    = new ArrayList<Long>();
		int          paramAmount     = parameters.size();

		// An empty input yields an empty result list rather than a division by zero.
		if(paramAmount > 0) {
			long summ = 0L;
			 for (int i = 0; i < paramAmount; i++) {
				summ += Converter.INSTANCE.createLong(parameters.get(i));
			}
			// Integer division truncates toward zero, e.g. [1, 2, 4] sums to 7 and gives 2, while
			// [-1, -2] gives -1.
			l_listResult.add(summ / paramAmount);
		}
		return new List[] {l_listResult};
	}
}
