/*
 * Computes the first datetime cell minus the second as a day-time duration. Each converted
 * calendar becomes a GregorianCalendar and then epoch milliseconds. Toolbox.createDayTimeDuration
 * receives the millisecond difference, and that duration's string form is returned rather than the
 * Duration object.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeSubtractAsDayTimeDurationFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        XMLGregorianCalendar l_right =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 1 ] );
        // toGregorianCalendar fills fields the value lacks with library defaults before getTime.
        // If the right value is 90000 ms later, the difference is -90000 and the duration comes
        // out negative.
        return Toolbox.INSTANCE.createDayTimeDuration(
                l_left.toGregorianCalendar().getTime().getTime() - l_right.toGregorianCalendar().getTime().getTime())
                .toString();
    }

}
