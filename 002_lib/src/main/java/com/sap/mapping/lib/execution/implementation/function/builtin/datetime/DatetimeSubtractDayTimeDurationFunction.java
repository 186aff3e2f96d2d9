/*
 * Moves a converted datetime by the negation of a day-time duration read from the second cell,
 * then returns the result in XML lexical form.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeSubtractDayTimeDurationFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        Duration l_right =  Converter.INSTANCE.createDayTimeDuration( arrayParameter[ 1 ] );
        // negate flips only the sign, so adding it subtracts the duration. add mutates l_left in
        // place, which is why that same object is serialized next.
        l_left.add(l_right.negate());
        return l_left.toXMLFormat();
    }

}
