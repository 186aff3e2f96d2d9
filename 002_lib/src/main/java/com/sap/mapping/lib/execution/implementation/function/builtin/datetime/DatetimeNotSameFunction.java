/*
 * Negates an equals-based comparison of two converted datetime cells. It guards against null
 * conversions itself and does not use Toolbox ordering.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.XMLGregorianCalendar;

public class DatetimeNotSameFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        XMLGregorianCalendar l_right =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 1 ] );
        // When both are null, the identity test gives false (not different). When exactly one is
        // null, it gives true. This way equals is never called on a null reference.
        return l_left != null && l_right != null ? !l_left.equals(l_right) : l_left != l_right;
    }

}
