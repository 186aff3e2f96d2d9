/*
 * Chooses between two whole value lists by the boolean found in the first element of the first
 * list, and returns the chosen list as the single result column.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.List;

/*
 * +=======================+
 * | strict text-if function |
 * +=======================+
 */
public class TextIFFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		Boolean l_condition = Converter.INSTANCE.createBoolean(arrayParameter[0].get(0));
		// The chosen list is passed back as the same reference; an empty condition list makes
		// get(0) throw, and a null Boolean from the converter throws on booleanValue.
		return l_condition.booleanValue() ? new List[]{arrayParameter[1]} : new List[]{arrayParameter[2]};
	}
}
