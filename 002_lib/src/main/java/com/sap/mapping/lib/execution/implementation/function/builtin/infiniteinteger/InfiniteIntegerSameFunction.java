package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Same for datatype InfiniteInteger.
 */
public final class InfiniteIntegerSameFunction implements Function, PrimitiveRowCellInvoker {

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
        // If either value is null, reference equality decides: both null gives true and one null
        // gives false. Otherwise equals compares values, so 5 and 5 gives true.
        return (l_first == null || l_second == null) ? l_first == l_second : l_first.equals(l_second);
    }

}
