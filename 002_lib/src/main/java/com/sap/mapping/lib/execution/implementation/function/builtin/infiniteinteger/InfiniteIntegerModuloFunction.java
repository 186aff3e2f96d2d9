package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Modulo for datatype InfiniteInteger.
 */
public final class InfiniteIntegerModuloFunction implements Function, PrimitiveRowCellInvoker {

    /**
     * Stateless implementation of the method invokePrimitiveRowCell of the interface PrimitiveRowCellInvoker.
     *
     * @param arrayParameter
     * the input parameters for the function, will be an array of size 2
     *
     * @return
     * function result of the invocation
     */
    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final BigInteger l_first  = (BigInteger) Converter.INSTANCE.createBigInteger(arrayParameter[0]);
        final BigInteger l_second = (BigInteger) Converter.INSTANCE.createBigInteger(arrayParameter[1]);
        // BigInteger.mod always returns a non-negative result, so -7 mod 3 gives 2, not -1 as the
        // remainder would. A zero or negative second value throws ArithmeticException.
        return l_first.mod(l_second);
    }

}
