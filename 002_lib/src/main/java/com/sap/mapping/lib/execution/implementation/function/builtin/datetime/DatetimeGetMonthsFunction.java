/*
 * Extracts the month from a date-time and returns it as an Integer, or null when the converted
 * calendar has no month.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeGetMonthsFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_value = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        // getMonth returns FIELD_UNDEFINED when the month is absent, for example on a calendar
        // holding only a time, instead of throwing.
        return this.createResult(l_value.getMonth());
    }

    // ------------------------------------------------------------------------------------------------
    // --- implement class
    // ------------------------------------------------------------------------------------------------

    private final Integer createResult(final int months) {
        // The sentinel is turned into null and any other month is autoboxed, so month 12 returns
        // 12 and a time-only value returns null.
        return months != DatatypeConstants.FIELD_UNDEFINED ? months : null;
    }

}
