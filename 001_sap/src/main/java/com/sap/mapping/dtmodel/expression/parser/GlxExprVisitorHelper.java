package com.sap.mapping.dtmodel.expression.parser;

import com.sap.mapping.dtmodel.expression.grammar.GlxExprParser;
import com.sap.mapping.dtmodel.expression.grammar.GlxExprXmlNS;
import com.sap.mapping.dtmodel.expression.grammar.ParseException;
import com.sap.mapping.dtmodel.expression.grammar.SimpleNode;
import com.sap.mapping.dtmodel.util.KeyValuePair;

import java.io.StringReader;

public final class GlxExprVisitorHelper {

    public static SimpleNode parseExpression(String expressionString) throws ParseException {
        // A new parser is created per call, so no parser state is shared between expressions.
        GlxExprParser glxExprParser = new GlxExprParser(new StringReader(expressionString));

        return glxExprParser.Start();
    }

    /**
     * Transforms from e.g. 'xmlns:ns1="http://namespace.example/ns"' to a KeyValuePair which
     * contains "ns1" and "http://namespace.example/ns".
     *
     * @param node - must have the type XmlNS
     */
    public static KeyValuePair<String, String> toPrefixNamespace(GlxExprXmlNS node) {
        // Expects an image like xmlns:ns1="uri". tokens[1] is the text after the first
        // '='.
        String[] tokens = node.getToken().image.split("=", 2); //$NON-NLS-1$
        String prefix = tokens[0].substring("xmlns:".length()); //$NON-NLS-1$
        String namespace = stripString(tokens[1]);

        return new KeyValuePair<String, String>(prefix, namespace);
    }

    /**
     * Drops the first and last character unconditionally, assuming surrounding quotes. The string
     * needs at least two characters.
     */
    private static String stripString(String str) {
        if (str == null) {
            return null;
        }
        int strLength = str.length();
        if (strLength == 0) {
            return str;
        }
        return str.substring(1, str.length() - 1);
    }
}
