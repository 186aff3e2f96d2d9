/*
 * Tests two arguments for numeric equality after converting both to Long.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerEqualFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_first  = Converter.INSTANCE.createLong(arrayParameter[0]);
		Long l_second = Converter.INSTANCE.createLong(arrayParameter[1]);

		// Comparing the unboxed primitives matters: == on two Long objects compares references,
		// which can differ for equal values outside the small cached range.
		return l_first.longValue() == l_second.longValue();
	}
}
