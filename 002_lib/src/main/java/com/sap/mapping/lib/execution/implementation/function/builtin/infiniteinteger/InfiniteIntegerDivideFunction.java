package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Divide for datatype InfiniteInteger.
 */
public final class InfiniteIntegerDivideFunction implements Function, PrimitiveRowCellInvoker {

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
        // Truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3. A zero divisor makes
        // BigInteger throw ArithmeticException, which propagates to the caller.
        return l_first.divide(l_second);
    }

}
