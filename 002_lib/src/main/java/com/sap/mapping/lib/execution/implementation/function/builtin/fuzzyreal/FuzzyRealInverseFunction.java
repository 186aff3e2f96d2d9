/*
 * Returns the reciprocal of the first argument, converted to Double, as a new Double.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.fuzzyreal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FuzzyRealInverseFunction implements Function, PrimitiveRowCellInvoker {
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Double l_value = Converter.INSTANCE.createDouble(arrayParameter[0]);
		// 4.0 gives 0.25. Zero throws nothing: 0.0 gives Infinity and -0.0 gives -Infinity. A null
		// conversion result fails on unboxing.
		return new Double(1 / l_value);
	}
}
