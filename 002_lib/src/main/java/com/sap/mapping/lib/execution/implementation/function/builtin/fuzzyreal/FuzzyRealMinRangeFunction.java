/*
 * Reduces the first input list to its smallest value as a double, returned in a one-element list,
 * or an empty list when the input is empty.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.List;

public class FuzzyRealMinRangeFunction implements Function, PrimitiveGridGridInvoker {

    @SuppressWarnings("unchecked")
    @Override
    public List<Object>[] invokePrimitiveGridGrid(final List<Object>[] arrayParameter) {
        final List<Object> parameters = arrayParameter[0];
        final List<Double> l_listResult = new ArrayList<Double>();
        int paramAmount = parameters.size();
        if (paramAmount > 0) {
        	Double min = Converter.INSTANCE.createDouble(parameters.get(0));
        	for (int i = 0; i < paramAmount; i++) {
        		// For inputs 3, 1.5 and 2, min ends as 1.5; once any element converts to NaN,
        		// Math.min keeps the result NaN.
        		min = Math.min(min, Converter.INSTANCE.createDouble(parameters.get(i)));
        	}
            l_listResult.add(min);
        }
        // Generic arrays can't be created, hence the raw List array and the unchecked cast.
        return (List<Object>[])new List[] { l_listResult };
    }
}
