/*
 * Shifts a date-time by a whole number of hours and returns the result as XML text. The hour count
 * becomes a day-time duration through the private helper, which hands Toolbox a sign flag and an
 * absolute value. add then moves the calendar in place, carrying across day boundaries as needed.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeAddHoursFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_left = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        // Unboxing into the int helper parameter means a null count throws NullPointerException.
        final Integer l_right = Converter.INSTANCE.createInteger(arrayParameter[1]);
        l_left.add(this.createDayTimeDuration(l_right));
        return l_left.toXMLFormat();
    }

    // ------------------------------------------------------------------------------------------------
    // --- implement class
    // ------------------------------------------------------------------------------------------------

    private final Duration createDayTimeDuration(final int hours) {
        // Hours go in the second magnitude slot. For example, -5 gives flag false with magnitude
        // 5, and +2 gives true with 2. Applied to hour 23, the +2 case yields hour 1 of the next
        // day.
        return Toolbox.INSTANCE.createDayTimeDuration(hours > 0, 0, Math.abs(hours), 0, 0);
    }

}
