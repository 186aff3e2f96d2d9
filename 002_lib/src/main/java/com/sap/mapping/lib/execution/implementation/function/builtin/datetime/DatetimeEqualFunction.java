/*
 * Tests two date-times for equality by converting both parameters to calendars and checking
 * whether Toolbox's comparison reports zero. The boolean result is autoboxed to Boolean to fit the
 * Object return type.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeEqualFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_left = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        final XMLGregorianCalendar l_right = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[1]);
        // Only the result of compareCalendar is used, so equality here means it returned exactly
        // 0, whatever ordering rules Toolbox applies.
        return Toolbox.INSTANCE.compareCalendar(l_left, l_right) == 0;
    }

}
