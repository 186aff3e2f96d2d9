/*
 * Returns its single argument converted by Converter.createLong; what happens to values outside
 * the long range is decided by that method, not here.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public class FiniteIntegerFromInfiniteIntegerFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		return Converter.INSTANCE.createLong(arrayParameter[0]);
	}
}
