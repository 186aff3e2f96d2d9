/*
 * Decides whether the first year-month duration argument is smaller than the second. Both cells
 * are converted through Converter, and the sign of Toolbox.compareDuration decides the result.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;

public final class YearMonthDurationLessThanFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Duration l_left  = Converter.INSTANCE.createYearMonthDuration(arrayParameter[0]);
		Duration l_right = Converter.INSTANCE.createYearMonthDuration(arrayParameter[1]);

		// Only a strictly negative comparison counts, so equal durations give false; the boolean
		// is autoboxed into the returned Object.
		return Toolbox.INSTANCE.compareDuration(l_left, l_right) < 0;
	}
}
