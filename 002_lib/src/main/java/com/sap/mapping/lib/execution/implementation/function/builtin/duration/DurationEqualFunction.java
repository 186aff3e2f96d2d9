package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.execution.implementation.function.builtin.Toolbox;

import javax.xml.datatype.Duration;

/** 
 * Implements the binary function:
 *   fn:duration-equal($a as xs:duration,$b as xs:duration) as xs:boolean
 */
public final class DurationEqualFunction implements Function, PrimitiveRowCellInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker#invokePrimitiveRowCell(java.lang.Object[])
	 */
	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter)
	{
		// left side as year-month and day-time part
		final Object l_leftObject = arrayParameter[0];
		// Each xs:duration operand is split into a year-month part and a day-time part. Both parts
		// are converted separately from the same input object.
		final Duration l_leftYearMonth = Converter.INSTANCE.createYearMonthDuration(l_leftObject);
		final Duration l_leftDayTime = Converter.INSTANCE.createDayTimeDuration(l_leftObject);
		// right side as year-month and day-time part
		final Object l_rightObject = arrayParameter[1];
		final Duration l_rightYearMonth = Converter.INSTANCE.createYearMonthDuration(l_rightObject);
		// Both parts must compare as zero. The && short-circuits, so the day-time comparison is
		// skipped when the year-month parts already differ.
		final Duration l_rightDayTime = Converter.INSTANCE.createDayTimeDuration(l_rightObject);
		// compare duration
		return Toolbox.INSTANCE.compareDuration(l_leftYearMonth, l_rightYearMonth) == 0 
				&& Toolbox.INSTANCE.compareDuration(l_leftDayTime, l_rightDayTime) == 0;
	}
}
