/*
 * Reduces a date-time to its time of day by clearing the year, month and day on the converted
 * calendar before formatting.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeGetTimeFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_value = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        // Setting these three fields to FIELD_UNDEFINED makes toXMLFormat write only the time
        // fields. Hours through fractional seconds and the timezone are left as they were.
        l_value.setYear(DatatypeConstants.FIELD_UNDEFINED);
        l_value.setMonth(DatatypeConstants.FIELD_UNDEFINED);
        l_value.setDay(DatatypeConstants.FIELD_UNDEFINED);
        return l_value.toXMLFormat();
    }

}
