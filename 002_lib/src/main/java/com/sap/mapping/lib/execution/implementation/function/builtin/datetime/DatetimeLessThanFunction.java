/*
 * Reports whether the first datetime cell is strictly before the second. Both cells are converted
 * by Converter into XMLGregorianCalendar values, and the sign of Toolbox.compareCalendar decides
 * the result.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeLessThanFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        // Cells 0 and 1 must both be present, or the array access throws before any conversion
        // happens.
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        XMLGregorianCalendar l_right =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 1 ] );
        // Only a negative result yields true, so two inputs that compare as zero are never less
        // than each other.
        return Toolbox.INSTANCE.compareCalendar(l_left, l_right) < 0;
    }

}
