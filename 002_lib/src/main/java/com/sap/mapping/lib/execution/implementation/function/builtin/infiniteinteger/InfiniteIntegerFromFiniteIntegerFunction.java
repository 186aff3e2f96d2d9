package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * This class is used for services of function FromFiniteInteger for datatype InfiniteInteger.
 */
public final class InfiniteIntegerFromFiniteIntegerFunction implements Function, PrimitiveRowCellInvoker {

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
        // All conversion rules, including how null or malformed input is handled, live in
        // Converter.createBigInteger; this function only forwards its single argument and returns
        // the converted value unchanged.
        return Converter.INSTANCE.createBigInteger(arrayParameter[0]);
    }

}
