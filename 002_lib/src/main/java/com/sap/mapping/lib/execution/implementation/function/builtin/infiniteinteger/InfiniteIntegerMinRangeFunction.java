package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for services of function MinRange for datatype InfiniteInteger.
 */
public class InfiniteIntegerMinRangeFunction implements Function, PrimitiveGridGridInvoker {

    /**
     * Stateless implementation of the method invokePrimitiveGridGrid of the interface PrimitiveGridGridInvoker.
     *
     * @param arrayParameter
     * the input parameters for the function, will be an array of size 1
     *
     * @return
     * function result of the invocation as array that has only a single dimension
     * with only one entry at position 0
     */
    @Override
    public List<Object>[] invokePrimitiveGridGrid(final List<Object>[] arrayParameter) {
        final List<Object>   l_parameters = arrayParameter[0];
        final List<BigInteger> l_listResult = new ArrayList<BigInteger>();
        final int paramAmount = l_parameters.size();
        // An empty range produces an empty result list instead of a value, so callers see no
        // minimum rather than zero.
        if (paramAmount > 0) {
            // Seeding with the first element rather than zero keeps the minimum correct for
            // all-positive input; 3 and 7 give 3. The loop revisits index 0, which leaves the
            // result unchanged.
            BigInteger min = Converter.INSTANCE.createBigInteger(l_parameters.get(0));
            for (int i = 0; i < paramAmount; i++) {
                min = min.min(Converter.INSTANCE.createBigInteger(l_parameters.get(i)));
            }
            l_listResult.add(min);
        }
        return new List[] {l_listResult};
    }

}
