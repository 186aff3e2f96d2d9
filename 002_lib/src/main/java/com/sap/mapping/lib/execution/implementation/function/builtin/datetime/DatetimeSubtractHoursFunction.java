/*
 * Shifts a converted datetime by a whole number of hours from the second cell and returns its XML
 * lexical form. A private helper builds the Duration through Toolbox, and add applies it to the
 * calendar in place.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeSubtractHoursFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        Integer l_right =  Converter.INSTANCE.createInteger( arrayParameter[ 1 ] );
        // The Integer unboxes to int here, so a null from createInteger throws
        // NullPointerException.
        l_left.add(createDayTimeDuration(l_right));
        return l_left.toXMLFormat();
    }
    
    private final Duration createDayTimeDuration(int p_arg ){
        // The magnitude goes in the second of four numeric slots; the days variant uses the first.
        // For -3, the flag is true and the magnitude is 3.
        return Toolbox.INSTANCE.createDayTimeDuration(p_arg < 0, 0, Math.abs(p_arg), 0, 0 );
    }
    
}
