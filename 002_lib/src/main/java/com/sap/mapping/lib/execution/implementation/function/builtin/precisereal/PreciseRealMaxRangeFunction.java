/*
 * Reduces the first grid argument, a list of values, to its largest BigDecimal and returns it as a
 * one-element list inside a one-element array.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PreciseRealMaxRangeFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {

		List<Object> l_parameters = arrayParameter[0];
		List<BigDecimal> l_listResult = new ArrayList<BigDecimal>();

		int l_paramAmount = l_parameters.size();
		// An empty input list skips the search and yields an empty result list rather than a
		// value.
		if (0 < l_paramAmount) {
			BigDecimal l_max = Converter.INSTANCE.createBigDecimal(l_parameters.get(0));
			// Starting at index 0 compares the first element with itself once, which leaves l_max
			// unchanged; on ties the earlier value is kept, so 7.5 then 7.50 keeps 7.5.
			for (int i = 0; i < l_paramAmount ; i++) {
				l_max = l_max.max(Converter.INSTANCE.createBigDecimal(l_parameters.get(i)));
			}
			l_listResult.add(l_max);
		}

		@SuppressWarnings("unchecked")
		List<Object>[] array = (List<Object>[])(new List<?>[] {l_listResult});
		return array;
	}
}
