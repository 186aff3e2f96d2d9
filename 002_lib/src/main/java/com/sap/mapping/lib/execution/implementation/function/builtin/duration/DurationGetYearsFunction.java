/*
 * Computes years-from-duration from the year-month view of the argument. Whole years held in the
 * month field are added to the year field, and the sign is then applied.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

/** 
 * Implements the unary function:
 *   fn:years-from-duration($arg as xs:duration?) as xs:integer?
 */
public final class DurationGetYearsFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		final Duration l_value = Converter.INSTANCE.createYearMonthDuration(arrayParameter[0]);
		// Integer division carries only full years out of the months. For example, P1Y14M gives 1
		// + 14/12 = 1 + 1 = 2, and P11M gives 0.
		final int l_result = 
			l_value.getYears() + 
			l_value.getMonths() / 12;
		// The getters give magnitudes, so the sign from getSign (-1, 0 or 1) makes a negative
		// duration produce a negative year count.
		return l_value.getSign() * l_result;
	}
}
