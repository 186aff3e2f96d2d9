/*
 * Returns the first datetime cell minus the second in epoch milliseconds, as a boxed Long. Each
 * value passes through its GregorianCalendar form so that differing timezone offsets reduce to the
 * same time line.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeSubtractAsMillisecondsFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        XMLGregorianCalendar l_right =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 1 ] );
        // A positive result means the first argument is the later instant. For example, 12:00:01
        // minus 12:00:00 at the same offset gives 1000.
        return l_left.toGregorianCalendar().getTime().getTime() - l_right.toGregorianCalendar().getTime().getTime();
    }

}
