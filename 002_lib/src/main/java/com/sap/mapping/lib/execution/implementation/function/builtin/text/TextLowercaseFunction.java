/*
 * Lowercases the first cell's text using a Locale built from the second cell's text, which is
 * split on underscores into language, country and variant; GuardedTextLowercaseFunction
 * substitutes English when that locale text is null.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.Locale;

/**
 * 
 * //+=============================+//
 * // strict text-lowercase function //
 * //+=============================+//
 * 
 */
public class TextLowercaseFunction implements Function, PrimitiveRowCellInvoker {

	/**
	 * delimiter between language, country and variant in locale parameter string.
	 */
	private static final char DELIMETER_LOCALE = '_';

	@Override
	public Object invokePrimitiveRowCell(Object[] arrayParameter) {
		String l_source = Converter.INSTANCE.createString(arrayParameter[0]);
		String l_locale = Converter.INSTANCE.createString(arrayParameter[1]);
		// The locale changes the result for some languages; for example, with "tr" an upper case
		// 'I' lowercases to a dotless i. A null source or null locale text throws
		// NullPointerException.
		return l_source.toLowerCase(createLocale(l_locale));
	}

	/**
	 * Splits at the first underscore for the language and at the next one for the country, and
	 * everything after the second underscore, underscores included, becomes the variant.
	 */
	private final Locale createLocale(final String value) {
		int l_indexLanguageEnd = value.indexOf(DELIMETER_LOCALE);
		// Without any underscore the whole text is taken as the language, so "de" gives a Locale
		// with language only.
		if ( l_indexLanguageEnd < 0 ) {
			// assume no underscore at all. Thus: only language
			return new Locale(value);
		} 
		String l_language = value.substring(0, l_indexLanguageEnd);
		//check country
		int l_indexCountryBegin = l_indexLanguageEnd + 1;
		int l_indexCountryEnd = value.indexOf(DELIMETER_LOCALE, l_indexCountryBegin);
		// With exactly one underscore, "de_CH" gives language "de" and country "CH".
		if ( l_indexCountryEnd < 0) {
			//only language and country
			return new Locale(l_language, value.substring(l_indexCountryBegin));
		}
		String l_country = value.substring(l_indexCountryBegin, l_indexCountryEnd);
		// Example: "de_DE_x_y" gives language "de", country "DE" and variant "x_y".
		return new Locale(l_language, l_country, value.substring(l_indexCountryEnd+1));		
	}
}
