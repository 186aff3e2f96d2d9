/*
 * Computes hours-from-duration from the day-time view of the argument. Minutes and seconds are
 * carried into hours, full days are removed with modulo 24, and the sign is then applied.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

/** 
 * Implements the unary function:
 *   fn:hours-from-duration($arg as xs:duration?) as xs:integer?
 */
public final class DurationGetHoursFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		final Duration l_value = Converter.INSTANCE.createDayTimeDuration(arrayParameter[0]);
		// For example, PT25H30M gives (25 + 1800/3600) % 24 = (25 + 0) % 24 = 1. Days are never
		// added, and the modulo drops any whole days that hours reach.
		final int l_result = 
			(
				l_value.getHours() + 
				(l_value.getMinutes() * 60 + l_value.getSeconds()) / 3600
			) % 24;
		// The sign is multiplied back on because the getters supply only magnitudes. A negative
		// duration therefore gives a result from -23 to 0.
		return l_value.getSign() * l_result;
	}
}
