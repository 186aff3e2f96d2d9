/*
 * Converts one cell to an XMLGregorianCalendar, sets its timezone offset to zero and returns its
 * XML lexical form with the trailing zone marker cut off.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.XMLGregorianCalendar;

public class DatetimeRemoveTimeZone implements Function, PrimitiveRowCellInvoker {

    @Override
    public Object invokePrimitiveRowCell(Object[] arrayParameter) {
        XMLGregorianCalendar date =
                Converter.INSTANCE.createXMLGregorianCalendar( arrayParameter[ 0 ] );
        // setTimezone only replaces the offset field and does not shift the hour or minute fields.
        // A value ending T10:30:00+02:00 therefore keeps 10:30:00 rather than moving to 08:30:00.
        date.setTimezone(0);
        String dateXML = date.toXMLFormat();
        // With a zero offset, toXMLFormat ends in Z, so removing the last character turns
        // ...T10:30:00Z into ...T10:30:00 with no zone.
        return dateXML.substring(0, dateXML.length() - 1);
    }

}
