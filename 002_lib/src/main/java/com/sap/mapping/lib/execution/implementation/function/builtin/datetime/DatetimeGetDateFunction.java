/*
 * Reduces a date-time to its date part by clearing the time-of-day fields on the converted
 * calendar and formatting what remains.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeGetDateFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_value = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        // Each field is set to FIELD_UNDEFINED so that toXMLFormat leaves it out. All four steps
        // are needed for the output to carry only date fields. The timezone is not touched, so it
        // stays in the result when the input has one.
        l_value.setHour(DatatypeConstants.FIELD_UNDEFINED);
        l_value.setMinute(DatatypeConstants.FIELD_UNDEFINED);
        l_value.setSecond(DatatypeConstants.FIELD_UNDEFINED);
        l_value.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
        return l_value.toXMLFormat();
    }

}
