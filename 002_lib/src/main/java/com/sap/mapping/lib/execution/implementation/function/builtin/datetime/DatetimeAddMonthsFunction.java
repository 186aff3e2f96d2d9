/*
 * Shifts a date-time by a whole number of months and returns the result as XML text. The month
 * count becomes a year-month duration rather than a day-time one, so it moves the month field
 * instead of a fixed number of days. add then mutates the calendar, carrying month overflow into
 * the year.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeAddMonthsFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_left = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        // Passing this Integer to the int helper unboxes it, so a null throws
        // NullPointerException.
        final Integer l_right = Converter.INSTANCE.createInteger(arrayParameter[1]);
        l_left.add(this.createYearMonthDuration(l_right));
        return l_left.toXMLFormat();
    }

    // ------------------------------------------------------------------------------------------------
    // --- implement class
    // ------------------------------------------------------------------------------------------------

    private final Duration createYearMonthDuration(final int months) {
        // The year slot is fixed at 0 and the whole count goes into months. For example, +14
        // passes true, 0, 14, and add then carries the excess: month 11 plus 3 becomes month 2 of
        // the following year.
        return Toolbox.INSTANCE.createYearMonthDuration(months > 0, 0, Math.abs(months));
    }

}
