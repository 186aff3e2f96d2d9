/*
 * Evaluates yearmonthduration-equal for one row by converting both cells to year-month durations
 * through the shared Converter. It returns true only when the shared Toolbox comparison gives
 * zero.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;

/** 
 * Implements the binary function:
 *   fn:yearmonthduration-equal($a as xs:yearMonthDuration,$b as xs:yearMonthDuration) as xs:boolean
 */
public final class YearMonthDurationEqualFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		// get left and right
		final Duration l_left = Converter.INSTANCE.createYearMonthDuration(arrayParameter[0]);
		// Both operands get the same year-month conversion, so only their year-month content takes
		// part in the comparison. Argument order does not affect equality.
		final Duration l_right = Converter.INSTANCE.createYearMonthDuration(arrayParameter[1]);
		// compare duration
		return Toolbox.INSTANCE.compareDuration(l_left, l_right) == 0;
	}
}
