package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for services of function Avg for datatype InfiniteInteger.
 */
public class InfiniteIntegerAvgFunction implements Function, PrimitiveGridGridInvoker {

    /**
     * Stateless Implementation of the method invokePrimitiveGridGrid of the interface PrimitiveGridGridInvoker.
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
        // An empty input yields an empty result list rather than zero, which also keeps the
        // division below from ever dividing by zero.
        if (paramAmount > 0) {
            BigInteger sum = BigInteger.ZERO;
            for (int i = 0; i < paramAmount; i++) {
                sum = sum.add(Converter.INSTANCE.createBigInteger(l_parameters.get(i)));
            }
            // Integer division truncates toward zero: values 1, 2 and 4 sum to 7, and 7 divided by
            // 3 gives 2; a sum of -7 over 2 values gives -3.
            l_listResult.add(sum.divide(BigInteger.valueOf(paramAmount)));
        }
        return new List[] {l_listResult};
    }

}
