package com.sap.mapping.dtmodel.util;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Escape handling for string literals of the expression language.
 */
public class EscapeUtils {

    /**
     * Resolves Java escapes (\n, \t, \", \\, \u0041, octal ...) in the given text.
     */
    public static String unescapeJava(String text) {
        return StringEscapeUtils.unescapeJava(text);
    }
}
