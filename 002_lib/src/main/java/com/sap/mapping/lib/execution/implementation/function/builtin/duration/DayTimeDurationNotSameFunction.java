/*
 * Evaluates dayTimeDuration-not-same for one row by converting both cells to day-time durations.
 * It uses Duration.equals rather than the Toolbox comparison, with explicit handling when a
 * converted value is null.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

/** 
 * Implements the binary function:
 *   fn:dayTimeDuration-not-same($a as xs:dayTimeDuration,$b as xs:dayTimeDuration) as xs:boolean
 */
public final class DayTimeDurationNotSameFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		// get left and right
		final Duration l_left = Converter.INSTANCE.createDayTimeDuration(arrayParameter[0]);
		final Duration l_right = Converter.INSTANCE.createDayTimeDuration(arrayParameter[1]);
		// When both values are non-null, the negated equals call decides. Otherwise reference
		// inequality is used, so two nulls give false and exactly one null gives true. This makes
		// the result the exact complement of the same function.
		return l_left != null && l_right != null ? !l_left.equals(l_right) : l_left != l_right;
	}
}
