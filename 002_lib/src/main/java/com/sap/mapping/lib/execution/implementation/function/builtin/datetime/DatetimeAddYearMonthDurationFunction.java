/*
 * Adds a year-month duration, given as the second parameter, to a date-time given as the first,
 * and returns the shifted value as XML text. Converter parses the duration, so its format rules
 * govern what text is accepted.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeAddYearMonthDurationFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_left = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        final Duration l_right = Converter.INSTANCE.createYearMonthDuration(arrayParameter[1]);
        // The calendar is modified in place by add, and the formatted value of that same object is
        // the function's result.
        l_left.add(l_right);
        return l_left.toXMLFormat();
    }

}
