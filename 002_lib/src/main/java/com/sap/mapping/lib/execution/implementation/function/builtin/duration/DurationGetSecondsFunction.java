/*
 * Computes seconds-from-duration from the day-time view of the argument. The seconds field is
 * reduced modulo 60 and the sign is then applied.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

/** 
 * Implements the unary function:
 *   fn:seconds-from-duration($arg as xs:duration?) as xs:integer?
 */
public final class DurationGetSecondsFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		final Duration l_value = Converter.INSTANCE.createDayTimeDuration(arrayParameter[0]);
		// Only the seconds field is used, with no carry from minutes. For example, PT2M125S gives
		// 125 % 60 = 5.
		final int l_result = 
			l_value.getSeconds() % 60;
		// Multiplying by getSign turns the non-negative field value into a signed result from -59
		// to 59.
		return l_value.getSign() * l_result;
	}
}
