/*
 * Converts its single argument to a Long by delegating to Converter.createLong, so how fractional
 * or unparsable input is handled is decided there alone.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public class FiniteIntegerFromFuzzyRealFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		return Converter.INSTANCE.createLong(arrayParameter[0]);
	}
}
