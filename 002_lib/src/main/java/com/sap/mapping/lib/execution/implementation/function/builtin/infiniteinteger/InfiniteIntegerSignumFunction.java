package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Signum for datatype InfiniteInteger.
 */
public final class InfiniteIntegerSignumFunction implements Function, PrimitiveRowCellInvoker {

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
        final BigInteger l_value = (BigInteger)Converter.INSTANCE.createBigInteger(arrayParameter[0]);
        // signum yields an int of -1, 0 or 1; wrapping it with valueOf keeps the result a
        // BigInteger like the other functions, so -42 gives -1.
        return BigInteger.valueOf(l_value.signum());
    }

}
