/*
 * Tests whether the first date-time is strictly after the second, by converting both parameters to
 * calendars and checking that Toolbox's comparison is positive.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public class DatetimeGreaterThanFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        final XMLGregorianCalendar l_left = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]);
        final XMLGregorianCalendar l_right = Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[1]);
        // A comparison of 0 gives false, which is the only case where this differs from the
        // greater-or-equal variant.
        return Toolbox.INSTANCE.compareCalendar(l_left, l_right) > 0;
    }

}
