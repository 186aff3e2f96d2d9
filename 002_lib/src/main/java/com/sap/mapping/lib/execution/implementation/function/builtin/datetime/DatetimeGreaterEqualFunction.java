/*
 * Tests whether the first date-time is at or after the second, by converting both parameters to
 * calendars and checking the sign of Toolbox's comparison.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public class DatetimeGreaterEqualFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_left = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        final XMLGregorianCalendar l_right = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[1]);
        // A result of 0 counts as true here. The test relies only on the sign of compareCalendar,
        // not on its size.
        return Toolbox.INSTANCE.compareCalendar(l_left, l_right) >= 0;
    }

}
