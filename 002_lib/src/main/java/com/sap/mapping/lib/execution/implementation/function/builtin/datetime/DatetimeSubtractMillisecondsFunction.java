/*
 * Shifts a converted datetime back by a millisecond count from the second cell and returns its XML
 * lexical form. Toolbox.createDayTimeDuration receives the negated count, and the calendar is
 * updated in place.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeSubtractMillisecondsFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        Long l_right =  Converter.INSTANCE.createLong( arrayParameter[ 1 ] );
        // The count is negated first, so 1500 becomes -1500 and add moves l_left back 1.5 seconds.
        // Negating Long.MIN_VALUE yields itself, and a null Long fails on unboxing.
        l_left.add(Toolbox.INSTANCE.createDayTimeDuration(-l_right));
        return l_left.toXMLFormat();
    }

}
