/*
 * Converts three arguments to strings and replaces every match of the second, read as a regular
 * expression, inside the first with the third.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class TextReplaceFunction implements Function, PrimitiveRowCellInvoker {
    
    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        String l_matcher = Converter.INSTANCE.createString(arrayParameter[0]);
        String l_pattern = Converter.INSTANCE.createString(arrayParameter[1]);
        String l_replacement = Converter.INSTANCE.createString(arrayParameter[2]);
        // Regex rules apply to both sides. A pattern of \d+ with replacement # turns "a1b22" into
        // "a#b#", and $ or backslash in the replacement refer to groups or escape characters.
        return l_matcher.replaceAll(l_pattern, l_replacement);
    }
}
