package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * This class is used for services of function FromFuzzyReal for datatype InfiniteInteger.
 */
public final class InfiniteIntegerFromFuzzyRealFunction implements Function, PrimitiveRowCellInvoker {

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
        // What happens to any fractional part of the real input is decided by
        // Converter.createBigInteger, not here; the single argument is forwarded and the converted
        // value returned unchanged.
        return Converter.INSTANCE.createBigInteger(arrayParameter[0]);
    }

}
