package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Absolute for datatype InfiniteInteger.
 */
public final class InfiniteIntegerAbsoluteFunction implements Function, PrimitiveRowCellInvoker {

    /**
     * Stateless implementation of the method invokePrimitiveRowCell of the interface PrimitiveRowCellInvoker.
     *
     * @param arrayParameter
     * the input parameters for the function, will be an array of size 1
     *
     * @return
     * function result of the invocation
     */
    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final BigInteger l_value = (BigInteger) Converter.INSTANCE.createBigInteger(arrayParameter[0]);
        // abs returns a value that is never negative; -5 gives 5 and 0 stays 0. Being unbounded,
        // it has no overflow case like Math.abs on the lowest int value.
        return l_value.abs();
    }

}
