/*
 * Tests whether two Long-converted arguments differ, treating null as a value of its own instead
 * of failing.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class FiniteIntegerNotSameFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		Long l_first  = Converter.INSTANCE.createLong(arrayParameter[0]);
		Long l_second = Converter.INSTANCE.createLong(arrayParameter[1]);

		// When both are non-null, their values are compared. Otherwise identity decides, so two
		// nulls give false and one null gives true.
		return (l_first != null && l_second != null) ? l_first.longValue() !=  l_second.longValue() : l_first != l_second;
	}
}
