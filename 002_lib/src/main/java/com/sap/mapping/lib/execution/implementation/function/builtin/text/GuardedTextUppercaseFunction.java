package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.Locale;

/**
 * //+=============================+//
 * // opt. text-uppercase function, mit ENG als Default locale //
 * //+=============================+//
 *
 * Behaves like the default, but treats an undefined locale as English.
 *
 */
public final class GuardedTextUppercaseFunction extends TextUppercaseFunction {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		String l_source = Converter.INSTANCE.createString(arrayParameter[0]);
		// A null source gives null before any locale is looked at.
		if (l_source==null) {
			return null;
		}
		String l_localeString = Converter.INSTANCE.createString(arrayParameter[1]);
		// A missing locale falls back to English ("en"). The value is written into the caller's
		// array, where the strict function parses it.
		if (l_localeString==null) {
			//any locale does
			arrayParameter[1] = Locale.ENGLISH.toString();
		}
		Object result = super.invokePrimitiveRowCell(arrayParameter);
		return result;
	}
}
