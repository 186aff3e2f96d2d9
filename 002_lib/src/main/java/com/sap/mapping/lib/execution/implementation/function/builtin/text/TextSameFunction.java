/*
 * Tests two arguments, converted to strings, for equal content, with null equal only to null.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class TextSameFunction implements Function, PrimitiveRowCellInvoker {
    
    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
        String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
        // The reference test runs only when at least one side is null, so both null yields true
        // and a single null yields false. Content comparison is case-sensitive: "A" against "a"
        // gives false.
        return ((l_first != null) && (l_second != null)) ? l_first.equals(l_second) : (l_first == l_second);
    }
}
