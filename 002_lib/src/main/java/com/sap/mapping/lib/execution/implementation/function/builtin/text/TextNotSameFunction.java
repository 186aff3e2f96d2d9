/*
 * Reports whether two arguments, once converted to strings, differ, with null counted as a value
 * of its own.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class TextNotSameFunction implements Function, PrimitiveRowCellInvoker {
    
    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
        String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
        // The reference test runs only when at least one side is null. So both null gives false,
        // exactly one null gives true, and "a" against "a" gives false.
        return ((l_first != null) && (l_second != null)) ? (! l_first.equals(l_second)) : (l_first != l_second);
    }
}
