/*
 * Turns the date-time in the first cell into text by converting it to an XMLGregorianCalendar and
 * writing it in XML Schema lexical form.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/**
 * 
 * //+=============================+//
 * // text-from-datetime function //
 * //+=============================+//
 * 
 */
public final class TextFromDatetimeFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(final Object[] arrayParameter) {
		// No null check is made, so if the converter yields null the toXMLFormat call throws
		// NullPointerException instead of returning null.
		return Converter.INSTANCE.createXMLGregorianCalendar(arrayParameter[0]).toXMLFormat();
	}
}
