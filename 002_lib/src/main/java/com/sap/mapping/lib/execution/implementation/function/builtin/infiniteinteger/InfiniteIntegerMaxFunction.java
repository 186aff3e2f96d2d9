package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * This class is used for services of function Max for datatype InfiniteInteger.
 */
public final class InfiniteIntegerMaxFunction implements Function, PrimitiveRowCellInvoker {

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
        // Returns whichever of the two values is larger, so 3 and -8 gives 3. Equal inputs give an
        // equal result, and both converted values must be non-null.
        return l_first.max(l_second);
    }

}
