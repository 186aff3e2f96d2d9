package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Multiply for datatype InfiniteInteger.
 */
public final class InfiniteIntegerMultiplyFunction implements Function, PrimitiveRowCellInvoker {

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
        // The product is exact with no overflow; 4294967296 times 4294967296 gives
        // 18446744073709551616, which lies beyond the range of a long. Both converted values must
        // be non-null.
        return l_first.multiply(l_second);
    }

}
