package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * This class is used for services of function FromText for datatype InfiniteInteger.
 */
public final class InfiniteIntegerFromTextFunction implements Function, PrimitiveRowCellInvoker {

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
        // Parsing of the text, and the outcome for text that is not a number, are decided by
        // Converter.createBigInteger; this function only forwards its single argument.
        return Converter.INSTANCE.createBigInteger(arrayParameter[0]);
    }

}
