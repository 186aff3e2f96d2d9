/*
 * Chooses between two whole parameter lists using a boolean read from the first list, working on
 * grids rather than single cells.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.datetime;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.List;

public class DatetimeIFFunction implements Function, PrimitiveGridGridInvoker {

    // ------------------------------------------------------------------------------------------------
    // --- implement PrimitiveGridGridInvoker
    // ------------------------------------------------------------------------------------------------

    @Override
    public List<Object>[] invokePrimitiveGridGrid(final List<Object>[] arrayParameter) {
        // Only element 0 of the first list is read. An empty list makes get throw, and a null
        // Boolean makes the unboxing on the next line throw NullPointerException.
        final Boolean l_condition = Converter.INSTANCE.createBoolean(arrayParameter[0].get(0));
        // The chosen list is returned as it is, wrapped in a one-element array, and the other list
        // is dropped.
        return l_condition ? new List[] {arrayParameter[1]} : new List[] {arrayParameter[2]};
    }

}
