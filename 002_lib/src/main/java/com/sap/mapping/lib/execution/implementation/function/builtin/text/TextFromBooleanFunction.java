/*
 * Turns the boolean in the first cell into text by handing it to the shared Converter; no other
 * parameter slot is read.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-from-boolean function //
 * //+=============================+//
 * 
 */
public final class TextFromBooleanFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// Whatever Converter.createString returns, including null, is passed back unchanged, so
		// how the text is spelled is decided by the converter.
		return Converter.INSTANCE.createString(arrayParameter[0]);
	}
}
