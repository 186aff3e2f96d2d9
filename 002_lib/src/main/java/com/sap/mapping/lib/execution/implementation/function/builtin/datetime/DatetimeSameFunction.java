/*
 * Reports whether two converted datetime cells are equal according to XMLGregorianCalendar.equals.
 * Two null conversions count as the same and a single null as different, the exact mirror of
 * DatetimeNotSameFunction.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.XMLGregorianCalendar;

public final class DatetimeSameFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        XMLGregorianCalendar l_right =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 1 ] );
        // The guard keeps equals off a null left value. A null on either side falls to the
        // identity test, which is true only when both are null.
        return l_left != null && l_right != null ? l_left.equals(l_right) : l_left == l_right;
    }

}
