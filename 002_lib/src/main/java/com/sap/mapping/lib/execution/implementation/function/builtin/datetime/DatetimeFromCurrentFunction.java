/*
 * Produces the current date-time as XML text and ignores every parameter it is given.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import java.util.Date;

public final class DatetimeFromCurrentFunction implements Function, PrimitiveRowCellInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveRowCellInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
        // A new Date is taken on each call, so rows evaluated at different moments can get
        // different values. Toolbox turns that Date into a calendar before formatting.
        return Toolbox.INSTANCE.createCalendar(new Date()).toXMLFormat();
    }

}
