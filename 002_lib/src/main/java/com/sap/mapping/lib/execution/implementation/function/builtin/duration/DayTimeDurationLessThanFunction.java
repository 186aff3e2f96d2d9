/*
 * Evaluates daytimeduration-less-than for one row by converting both cells to day-time durations.
 * It returns true only when the Toolbox comparison of left against right is strictly negative.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;

/** 
 * Implements the binary function:
 *   fn:daytimeduration-less-than($a as xs:dayTimeDuration,$b as xs:dayTimeDuration) as xs:boolean
 */
public final class DayTimeDurationLessThanFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		// get left and right
		final Duration l_left = Converter.INSTANCE.createDayTimeDuration(arrayParameter[0]);
		// Argument order is left then right, so a negative comparison means the left duration is
		// smaller. Equal durations give zero and therefore false.
		final Duration l_right = Converter.INSTANCE.createDayTimeDuration(arrayParameter[1]);
		// compare duration
		return Toolbox.INSTANCE.compareDuration(l_left, l_right) < 0;
	}
}
