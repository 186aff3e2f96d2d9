/*
 * Reports whether two year-month duration arguments differ by ordering. Both are converted by
 * Converter, and the result is true whenever Toolbox.compareDuration is non-zero.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;

public final class YearMonthDurationNotEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Duration l_left  = Converter.INSTANCE.createYearMonthDuration(arrayParameter[0]);
		Duration l_right = Converter.INSTANCE.createYearMonthDuration(arrayParameter[1]);

		// This tests ordering through compareDuration rather than Duration.equals, which the Same
		// and NotSame variants use instead.
		return Toolbox.INSTANCE.compareDuration(l_left, l_right) != 0;
	}
}
