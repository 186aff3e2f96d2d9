/*
 * Turns the precise real in the first cell into text by handing it to the shared Converter; no
 * other parameter slot is read.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-from-precise-real function //
 * //+=============================+//
 * 
 */
public final class TextFromPreciseRealFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		// The converter's result, including null, is passed back unchanged, so the scale and
		// notation of the text depend on Converter.createString alone.
		return Converter.INSTANCE.createString(arrayParameter[0]);
	}
}
