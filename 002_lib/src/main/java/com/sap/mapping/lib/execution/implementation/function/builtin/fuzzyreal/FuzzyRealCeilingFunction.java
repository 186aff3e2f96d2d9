/*
 * Rounds the first argument, converted to Double, up toward positive infinity and returns the
 * result still as a Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealCeilingFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_value = Converter.INSTANCE.createDouble(arrayParameter[0]);
		// Math.ceil(-1.5) gives -1.0 and Math.ceil(1.2) gives 2.0. NaN and infinities pass through
		// unchanged.
		return new Double(Math.ceil(l_value));
	}
}
