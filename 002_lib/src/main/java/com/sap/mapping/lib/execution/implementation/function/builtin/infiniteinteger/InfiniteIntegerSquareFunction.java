package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Square for datatype InfiniteInteger.
 */
public final class InfiniteIntegerSquareFunction implements Function, PrimitiveRowCellInvoker {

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
        // Multiplying the value by itself gives an exact result that is never negative; -3 gives
        // 9, and large inputs cannot overflow.
        return l_value.multiply(l_value);
    }

}
