/*
 * Computes days-from-duration from the day-time view of the argument. Hours, minutes and seconds
 * are folded into whole days with integer division, and the duration's sign is then applied to the
 * result.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

///////////////////
// dayTimeDuration
///////////////////

/** 
 * Implements the unary function:
 *   fn:days-from-duration($arg as xs:duration?) as xs:integer?
 */
public final class DurationGetDaysFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		final Duration l_value = Converter.INSTANCE.createDayTimeDuration(arrayParameter[0]);
		// The field getters give magnitudes, and the time fields are reduced to seconds and
		// divided by 86400. For example, P1DT25H gives 1 + 90000/86400 = 1 + 1 = 2, and any
		// remainder below a full day is dropped.
		final int l_result = 
			l_value.getDays() + 
			(
				l_value.getHours() * 3600 + 
				l_value.getMinutes() * 60 + 
				l_value.getSeconds()
			) / 86400;
		// getSign is -1, 0 or 1, so a negative duration yields a negative day count and a zero
		// duration yields 0.
		return l_value.getSign() * l_result;
	}
}
