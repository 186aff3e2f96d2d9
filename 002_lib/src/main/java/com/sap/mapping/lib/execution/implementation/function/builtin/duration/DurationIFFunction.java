/*
 * Implements the if function on whole value lists. The first list supplies the condition and the
 * second or third list is passed on unchanged as the single result list.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.duration;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.List;

/** 
 * Implements the ternary function:
 *   fn:if($condition as xs:boolean,$then as duration,$else as duration) as duration
 */
public class DurationIFFunction implements Function, PrimitiveGridGridInvoker
{
	/**
	 * @see com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker#invokePrimitiveGridGrid(java.util.List[])
	 */
	@Override
	public List<Object>[] invokePrimitiveGridGrid(final List<Object>[] arrayParameter)
	{
		// Only the first element of the condition list is read, and any further elements are
		// ignored.
		final Boolean l_condition = Converter.INSTANCE.createBoolean(arrayParameter[0].get(0));
		// The chosen list object itself is placed in a new one-element array without copying, so
		// changes to it downstream also affect the input list.
		return l_condition.booleanValue()
				? new List[] { arrayParameter[1] }
				: new List[] { arrayParameter[2] };
	}
}
