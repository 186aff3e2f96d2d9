package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Power for datatype InfiniteInteger.
 */
public final class InfiniteIntegerPowerFunction implements Function, PrimitiveRowCellInvoker {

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
        // The exponent is converted to Integer, not BigInteger, because BigInteger.pow takes an
        // int; it is unboxed at the call below.
        final Integer    l_second = Converter.INSTANCE.createInteger(arrayParameter[1]);
        // A negative exponent makes BigInteger throw ArithmeticException; 2 to the 10 gives 1024,
        // and any value to the 0 gives 1.
        return l_first.pow(l_second);
    }

}
