/*
 * Tests whether the first argument, as a string, begins with the second.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class TextStartsWithFunction implements Function, PrimitiveRowCellInvoker {
    
    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
        String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
        // Case-sensitive, and an empty prefix matches: ("abc", "") gives true, while ("abc", "B")
        // gives false.
        return l_first.startsWith(l_second);
    }
}
