/*
 * Upper-cases a string using a locale built from a second argument written as language,
 * language_country or language_country_variant.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.Locale;

public class TextUppercaseFunction implements Function, PrimitiveRowCellInvoker {

	public TextUppercaseFunction() {
		super();
	}
	
	@Override
	public Object invokePrimitiveRowCell(Object[] arrayParameter) {
		String l_source = Converter.INSTANCE.createString(arrayParameter[0]);
        String l_locale = Converter.INSTANCE.createString(arrayParameter[1]);
        // The locale changes some letters: with "tr", 'i' becomes the dotted capital 'İ' rather
        // than 'I'.
        return l_source.toUpperCase(createLocale(l_locale));
	}

	private final static char DELIMETER_LOCALE = '_';
	
    /**
     * Splits at the first and second underscore. A value without an underscore becomes the
     * language as a whole, and "en_US" gives language en and country US. In "de_DE_x_y",
     * everything after the second underscore, "x_y", becomes the variant.
     */
    private final Locale createLocale(String value) {
        int l_indexLanguageEnd = value.indexOf(DELIMETER_LOCALE);
        if (l_indexLanguageEnd < 0) {
            return new Locale(value);
        }
        String l_language = value.substring(0, l_indexLanguageEnd);
        int l_indexCountryBegin = l_indexLanguageEnd + 1;
        int l_indexCountryEnd = value.indexOf(DELIMETER_LOCALE, l_indexCountryBegin);
        if (l_indexCountryEnd < 0) {
            return new Locale(l_language, value.substring(l_indexCountryBegin));
        }
        String l_country = value.substring(l_indexCountryBegin, l_indexCountryEnd);
        return new Locale(l_language, l_country, value.substring(l_indexCountryEnd + 1));
    }
}
