/*
 * Evaluates daytimeduration-not-equal for one row by converting both cells to day-time durations
 * and comparing them with the shared Toolbox. For every input it yields the exact opposite of the
 * equal function.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;

/** 
 * Implements the binary function:
 *   fn:daytimeduration-not-equal($a as xs:dayTimeDuration,$b as xs:dayTimeDuration) as xs:boolean
 */
public final class DayTimeDurationNotEqualFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		// get left and right
		final Duration l_left = Converter.INSTANCE.createDayTimeDuration(arrayParameter[0]);
		// The same comparison as the equal function is tested for a non-zero result. Any ordering
		// difference, in either direction, counts as not equal.
		final Duration l_right = Converter.INSTANCE.createDayTimeDuration(arrayParameter[1]);
		// compare duration
		return Toolbox.INSTANCE.compareDuration(l_left, l_right) != 0;
	}
}
