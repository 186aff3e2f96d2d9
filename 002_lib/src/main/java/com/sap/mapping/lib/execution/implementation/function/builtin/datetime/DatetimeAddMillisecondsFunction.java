/*
 * Shifts a date-time by a millisecond count given as the second parameter and returns XML text.
 * Unlike the day, hour, minute and second functions, the count is a Long and goes straight to a
 * long overload of Toolbox.createDayTimeDuration, with no sign flag built here.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeAddMillisecondsFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_left = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        // A null Long throws NullPointerException when longValue() is called on the next line.
        final Long l_right = Converter.INSTANCE.createLong(arrayParameter[1]);
        // add mutates l_left rather than returning a copy, which is why l_left itself is formatted
        // afterwards.
        l_left.add(Toolbox.INSTANCE.createDayTimeDuration(l_right.longValue()));
        return l_left.toXMLFormat();
    }

}
