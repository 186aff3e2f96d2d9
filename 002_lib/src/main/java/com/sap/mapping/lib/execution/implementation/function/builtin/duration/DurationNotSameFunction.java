/*
 * Evaluates duration-not-same by splitting each operand into a year-month part and a day-time part
 * through the Converter. It reports a difference when either pair differs under Duration.equals,
 * and for every input it is the exact complement of the same function.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import javax.xml.datatype.Duration;

/** 
 * Implements the binary function:
 *   fn:duration-not-same($a as xs:duration,$b as xs:duration) as xs:boolean
 */
public final class DurationNotSameFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		// left side as year-month and day-time part
		final Object l_leftObject = arrayParameter[0];
		// Both views are taken from the same left cell, so the year-month and day-time parts are
		// compared separately rather than as one combined duration.
		final Duration l_leftYearMonth = Converter.INSTANCE.createYearMonthDuration(l_leftObject);
		final Duration l_leftDayTime = Converter.INSTANCE.createDayTimeDuration(l_leftObject);
		// right side as year-month and day-time part
		final Object l_rightObject = arrayParameter[1];
		// The right cell is split in the same two ways so that each part lines up with its left
		// counterpart.
		final Duration l_rightYearMonth = Converter.INSTANCE.createYearMonthDuration(l_rightObject);
		// In the check below, two non-null parts are compared with negated equals, and otherwise
		// with reference inequality. A pair with one null part therefore counts as different, and
		// a pair with two nulls counts as matching. The OR short-circuits, so the day-time pair is
		// skipped once the year-month pair already differs.
		final Duration l_rightDayTime = Converter.INSTANCE.createDayTimeDuration(l_rightObject);
		// compare duration
		return (l_leftYearMonth != null && l_rightYearMonth != null ? !l_leftYearMonth.equals(l_rightYearMonth) : l_leftYearMonth != l_rightYearMonth) ||
		(l_leftDayTime != null && l_rightDayTime != null ? !l_leftDayTime.equals(l_rightDayTime) : l_leftDayTime != l_rightDayTime);
	}
}
