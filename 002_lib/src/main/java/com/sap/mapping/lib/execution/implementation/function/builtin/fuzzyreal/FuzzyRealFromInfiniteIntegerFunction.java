/*
 * Returns the first argument converted to Double. All conversion rules, including precision loss
 * and null handling, are decided by Converter.INSTANCE.createDouble.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealFromInfiniteIntegerFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		return Converter.INSTANCE.createDouble(arrayParameter[0]);
	}
}
