/*
 * Finds the largest value in a column. Each element of the first parameter list is converted to
 * Long, and the maximum is returned as a one-element list inside a one-element array.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.List;

public class FiniteIntegerMaxRangeFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object>    parameters    = arrayParameter[0];
		List<Long>      l_listResult  = new ArrayList<Long>();
		int             paramAmount   = parameters.size();

		// An empty list produces an empty result list.
		if(paramAmount > 0) {
			// Seeding with the first element rather than zero keeps all-negative input correct,
			// e.g. [-5, -2, -9] yields -2.
			Long max = Converter.INSTANCE.createLong(parameters.get(0));

			for (int i = 0; i < paramAmount; i++) {
				max = Math.max(max.longValue(), Converter.INSTANCE.createLong(parameters.get(i)).longValue());
			}
			l_listResult.add(max);
		}
		return new List[] {l_listResult};
	}
}
