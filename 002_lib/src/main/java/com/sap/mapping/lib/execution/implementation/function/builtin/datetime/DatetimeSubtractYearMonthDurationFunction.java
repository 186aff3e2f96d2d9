/*
 * Moves a converted datetime by the negation of a year-month duration read from the second cell,
 * then returns the result in XML lexical form.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeSubtractYearMonthDurationFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        Duration l_right =  Converter.INSTANCE.createYearMonthDuration( arrayParameter[ 1 ] );
        // negate flips only the sign, so adding it subtracts the duration. add mutates l_left in
        // place before it is serialized.
        l_left.add(l_right.negate());
        return l_left.toXMLFormat();
    }

}
