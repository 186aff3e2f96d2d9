/*
 * Adds every value in the first grid argument as a BigDecimal and returns the total as a
 * one-element list inside a one-element array.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PreciseRealSumFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {

		List<Object> l_parameters = arrayParameter[0];
		List<BigDecimal> l_listResult = new ArrayList<BigDecimal>();

		int l_paramAmount = l_parameters.size();
		// An empty list yields an empty result list, not zero.
		if (0 < l_paramAmount) {
			// ZERO has scale 0 and each add keeps the larger scale, so 1.5 plus 2.25 gives 3.75
			// and a sum of whole numbers stays whole.
			BigDecimal l_sum = BigDecimal.ZERO;
			for (int i = 0; i < l_paramAmount ; i++) {
				l_sum = l_sum.add(Converter.INSTANCE.createBigDecimal(l_parameters.get(i)));
			}
			l_listResult.add(l_sum);
		}

		@SuppressWarnings("unchecked")
		List<Object>[] array = (List<Object>[])(new List<?>[] {l_listResult});
		return array;
	}
}
