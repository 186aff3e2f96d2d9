/*
 * Returns true when Toolbox.compareCalendar gives a nonzero result for the two converted datetime
 * cells. It is therefore the negation of an ordering-based test, not of the equals-based check in
 * DatetimeSameFunction.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.XMLGregorianCalendar;

public class DatetimeNotEqualFunction implements Function, PrimitiveRowCellInvoker {

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar l_left =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        XMLGregorianCalendar l_right =  Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 1 ] );
        // Any nonzero sign counts, whichever argument ranks first, so swapping the two cells never
        // changes the answer.
        return Toolbox.INSTANCE.compareCalendar(l_left, l_right) != 0;
    }

}
