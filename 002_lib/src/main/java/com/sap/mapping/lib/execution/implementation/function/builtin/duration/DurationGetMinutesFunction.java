/*
 * Computes minutes-from-duration from the day-time view of the argument. Whole seconds are carried
 * into minutes, full hours are removed with modulo 60, and the sign is then applied.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

/** 
 * Implements the unary function:
 *   fn:minutes-from-duration($arg as xs:duration?) as xs:integer?
 */
public final class DurationGetMinutesFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		final Duration l_value = Converter.INSTANCE.createDayTimeDuration(arrayParameter[0]);
		// For example, PT59M120S gives (59 + 120/60) % 60 = 61 % 60 = 1. Hours are never read, so
		// only the minute component and the seconds carry contribute.
		final int l_result = 
			(
				l_value.getMinutes() + 
				l_value.getSeconds() / 60
			) % 60;
		// The getters supply magnitudes only, so multiplying by getSign (-1, 0 or 1) restores the
		// direction. The result lies between -59 and 59.
		return l_value.getSign() * l_result;
	}
}
