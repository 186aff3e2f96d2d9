/*
 * Adds up all values of the first input list as doubles and returns a one-element result list
 * holding the total, or an empty list when the input is empty.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.List;

public class FuzzyRealSumFunction implements Function, PrimitiveGridGridInvoker {

    @SuppressWarnings("unchecked")
    @Override
    public List<Object>[] invokePrimitiveGridGrid(final List<Object>[] arrayParameter) {
        final List<Object> parameters = arrayParameter[0];
        final List<Double> l_listResult = new ArrayList<Double>();
        int paramAmount = parameters.size();
        if (paramAmount > 0) {
            double sum = 0.0;
            for (int i = 0; i < paramAmount; i++) {
                // arrayParameter[0] is the same list as parameters; inputs 1, 2.5 and 3 give 6.5.
                sum = sum + Converter.INSTANCE.createDouble(arrayParameter[0].get(i));
            }
            l_listResult.add(sum);
        }
        // Generic arrays can't be created, hence the raw List array and the unchecked cast.
        return (List<Object>[])new List[] { l_listResult };
    }
}
