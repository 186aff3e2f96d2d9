package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.List;

/**
 * This class is used for services of function IF for datatype InfiniteInteger.
 */
public class InfiniteIntegerIFFunction implements Function, PrimitiveGridGridInvoker {

    /**
     * Stateless Implementation of the method invokePrimitiveGridGrid of the interface PrimitiveGridGridInvoker.
     *
     * @param arrayParameter
     * the input parameters for the function, will be an array of size 3
     *
     * @return
     * function result of the invocation as array that has only a single dimension
     * with only one entry at position 0
     */
    @Override
    public List<Object>[] invokePrimitiveGridGrid(final List<Object>[] arrayParameter) {
        // Only the first element of the condition list decides the branch; any further elements of
        // that list are ignored.
        final Boolean l_condition = (Boolean)Converter.INSTANCE.createBoolean(arrayParameter[0].get(0));
        // The chosen branch list is returned as is, not copied, so the result keeps all of its
        // entries; both branches arrive already computed as arguments.
        return l_condition.booleanValue() ? new List[]{arrayParameter[1]} : new List[]{arrayParameter[2]};
    }

}
