/*
 * Evaluates yearmonthduration-less-than-or-equal for one row by converting both cells to
 * year-month durations. It then tests the sign of the Toolbox comparison of left against right.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;

/** 
 * Implements the binary function:
 *   fn:yearmonthduration-less-than-or-equal($a as xs:yearMonthDuration,$b as xs:yearMonthDuration) as xs:boolean
 */
public final class YearMonthDurationLessEqualFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		// get left and right
		final Duration l_left = Converter.INSTANCE.createYearMonthDuration(arrayParameter[0]);
		// Left is passed first and right second, so a comparison of zero or below means the left
		// duration does not exceed the right one. Equal durations therefore yield true.
		final Duration l_right = Converter.INSTANCE.createYearMonthDuration(arrayParameter[1]);
		// compare duration
		return Toolbox.INSTANCE.compareDuration(l_left, l_right) <= 0;
	}
}
