/*
 * Reports whether the first datetime cell is at or before the second. Both cells are converted to
 * XMLGregorianCalendar by the shared Converter, and Toolbox.compareCalendar orders them.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeLessEqualFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        // Only cells 0 and 1 are read, so the array must hold at least two entries; any further
        // cells are ignored.
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        XMLGregorianCalendar l_right =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 1 ] );
        // A zero result counts as true here, while DatetimeLessThanFunction needs a strictly
        // negative one.
        return Toolbox.INSTANCE.compareCalendar(l_left,l_right) <= 0;
    }

}
