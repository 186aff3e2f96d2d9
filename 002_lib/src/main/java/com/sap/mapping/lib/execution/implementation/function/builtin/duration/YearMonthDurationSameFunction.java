/*
 * Reports whether two converted year-month durations are the same, using Duration.equals when both
 * are non-null.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

public final class YearMonthDurationSameFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Duration l_left  = Converter.INSTANCE.createYearMonthDuration(arrayParameter[0]);
		Duration l_right = Converter.INSTANCE.createYearMonthDuration(arrayParameter[1]);

		// With a null on either side the identity test decides: two nulls give true and exactly
		// one null gives false, so equals is never called on null.
		return (l_left != null && l_right != null) ? l_left.equals(l_right) : l_left == l_right;
	}
}
