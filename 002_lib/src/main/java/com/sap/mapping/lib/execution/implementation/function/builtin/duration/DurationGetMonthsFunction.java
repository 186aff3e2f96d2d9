/*
 * Computes months-from-duration from the year-month view of the argument. The month field is
 * reduced modulo 12 and the duration's sign is then applied.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

////////////////////
// YearMonthDuration
////////////////////

/** 
 * Implements the unary function:
 *   fn:months-from-duration($arg as xs:duration?) as xs:integer?
 */
public final class DurationGetMonthsFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		final Duration l_value = Converter.INSTANCE.createYearMonthDuration(arrayParameter[0]);
		// Years are not read, and months beyond a full year are dropped. For example, P1Y14M gives
		// 14 % 12 = 2.
		final int l_result = 
			l_value.getMonths() % 12;
		// The month field is a magnitude, so multiplying by getSign makes negative durations give
		// results from -11 to 0.
		return l_value.getSign() * l_result;
	}
}
