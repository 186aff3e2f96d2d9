/*
 * Converts the first parameter into a calendar through Converter and returns it as XML text. The
 * text is produced by toXMLFormat from the parsed fields, not copied from the input.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class DatetimeFromTextFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        return Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]).toXMLFormat();
    }

}
