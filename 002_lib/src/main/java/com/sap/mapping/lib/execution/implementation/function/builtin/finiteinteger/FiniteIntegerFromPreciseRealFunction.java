/*
 * Returns its single argument converted by Converter.createLong, with no rounding or range check
 * of its own; any such rule belongs to that method.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public class FiniteIntegerFromPreciseRealFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		return Converter.INSTANCE.createLong(arrayParameter[0]);
	}
}
