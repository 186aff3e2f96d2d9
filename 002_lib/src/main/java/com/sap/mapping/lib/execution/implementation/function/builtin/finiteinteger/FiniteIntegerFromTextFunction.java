/*
 * Returns its single argument converted by Converter.createLong; how malformed input is treated is
 * decided entirely inside that method.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.finiteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public class FiniteIntegerFromTextFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		return Converter.INSTANCE.createLong(arrayParameter[0]);
	}
}
