/*
 * Static helpers for text: correcting strings into identifier-like form by replacing disallowed
 * characters, truncating with an ellipsis, trimming chosen ends, tokenizing, picking an unused
 * name, and converting between line/column positions and absolute offsets. The getCorrected
 * variants share one pattern: copy the text to a char array, apply a stricter rule to the first
 * character, then replace each rejected character. The three position methods read the text line
 * by line with a Scanner. They count every line break as LINE_SEPARATOR's length, so their offsets
 * match only text that uses the platform separator.
 */
package com.sap.mapping.dtmodel.util;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class StringUtils {

    public static final char REPLACEMENT_CHAR_DEFAULT = '_';

    public static final char REPLACEMENT_CHAR_PERIOD = '.';

    public static final String ENCODING_UTF8 = "UTF-8";

    public static final String SLASH = "/";

    public static final String EMPTY_STRING = "";

    public static final String VALUE_TRUE = "true";

    public static final String SPACE = " ";

    public static final String TRUNCATE_SYMBOL = "...";

    /**
     * Platform line separator from the system property; the position methods add its length once
     * for each line they read.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static Charset iso88591charset = Charset.forName("ISO-8859-1");

    private static Logger logger = Logger.getLogger(StringUtils.class.getName());

    public static String getCorrected(final String source) {
        return getCorrected(source, '_');
    }

    public static String getCorrected_ISO_8859_1(final String source) {
        return getCorrected_ISO_8859_1(source, '_');
    }

    /**
     * Keeps letters and combining marks in every position, and digits only after the first
     * character; every other character becomes replacementChar. Example: "1a-b" with '_' gives
     * "_a_b". Null or empty input is returned as is.
     */
    public static String getCorrected(final String source, char replacementChar) {
        if ((source == null) || (source.length() == 0L)) return source;
        char[] chars = source.toCharArray();
        if (((!Character.isLetter(chars[0])) && (!isModifierSymbol(chars[0]))) && (chars[0] != replacementChar))
            chars[0] = replacementChar;
        for (int i = 1; i < chars.length; i++) {
            if (((!Character.isLetterOrDigit(chars[i])) && (!isModifierSymbol(chars[i])))
                    && (chars[i] != replacementChar)) chars[i] = replacementChar;
        }
        return new String(chars);
    }

    /**
     * True for non-spacing and spacing combining marks, i.e. accents stored as separate code
     * points.
     */
    private static boolean isModifierSymbol(char ch) {
        int type = Character.getType(ch);
        return (type == Character.NON_SPACING_MARK) || (type == Character.COMBINING_SPACING_MARK);
    }

    /**
     * The first character must be a letter. After that, every character, the first included, is
     * kept only if ISO-8859-1 can encode it, so digits and punctuation survive in later positions.
     * Example: "1é€" gives "_é_".
     */
    public static String getCorrected_ISO_8859_1(final String source, char replacementChar) {
        if ((source == null) || (source.length() == 0L)) return source;
        char[] chars = source.toCharArray();
        if ((!Character.isLetter(chars[0])) && (chars[0] != replacementChar)) {
            chars[0] = replacementChar;
            chars[0] = replacementChar;
        }
        CharsetEncoder encoder = iso88591charset.newEncoder();
        for (int i = 0; i < chars.length; i++)
            if (!encoder.canEncode(chars[i])) chars[i] = replacementChar;
        return new String(chars);
    }

    /**
     * Like getCorrected but without the combining-mark exception. Characters listed in
     * allowedExtraChars are also kept after the first position, and null means none. Example:
     * "a.b-c" with '_' and "." gives "a.b_c".
     */
    public static String getCorrected(final String source, char replacementChar, String allowedExtraChars) {
        if ((source == null) || (source.length() == 0L)) return source;
        char[] chars = source.toCharArray();
        if ((!Character.isLetter(chars[0])) && (chars[0] != replacementChar)) chars[0] = replacementChar;
        for (int i = 1; i < chars.length; i++) {
            if (((!Character.isLetterOrDigit(chars[i])) && (chars[i] != replacementChar))
                    && ((allowedExtraChars == null) || (allowedExtraChars.indexOf(chars[i]) == -1))) chars[i] = replacementChar;
        }
        return new String(chars);
    }

    /**
     * Same rule with '_' fixed, but any Unicode space character is also kept after the first
     * position, so " a b" becomes "_a b".
     */
    public static String getCorrectedSpaceAllowed(final String source) {
        if ((source == null) || (source.length() == 0L)) return source;
        char[] chars = source.toCharArray();
        if ((!Character.isLetter(chars[0])) && (chars[0] != '_')) chars[0] = '_';
        for (int i = 1; i < chars.length; i++) {
            if (((!Character.isLetterOrDigit(chars[i])) && (!Character.isSpaceChar(chars[i])))
                    && (chars[i] != '_')) chars[i] = '_';
        }
        return new String(chars);
    }

    /**
     * Returns text unchanged when it fits in maxLimit, or when maxLimit is below 6 (twice the
     * ellipsis length); otherwise the result is exactly maxLimit characters long. truncatePosition
     * -1 keeps the tail, 1 keeps the head and 0 keeps both ends; any other value returns the text
     * unchanged. text must not be null.
     */
    public static String truncateText(String text, int maxLimit, int truncatePosition) {
        int length = text.length();
        if (((length - 1) < maxLimit) || (maxLimit < TRUNCATE_SYMBOL.length() * 2)) {
            return text;
        }

        int startPos;

        switch (truncatePosition) {
        case -1:
            return TRUNCATE_SYMBOL + text.substring(length - maxLimit + TRUNCATE_SYMBOL.length());
        case 1:
            return text.substring(0, maxLimit - TRUNCATE_SYMBOL.length()) + TRUNCATE_SYMBOL;
        // For "abcdefghij" and maxLimit 8, startPos is 3, giving "abc" + "..." + the text from
        // index 8, i.e. "abc...ij". Position -1 would give "...fghij" and position 1 "abcde...".
        case 0:
            startPos = (maxLimit / 2) - 1;
            return text.substring(0, startPos) + TRUNCATE_SYMBOL
                    + text.substring(length - maxLimit + startPos + TRUNCATE_SYMBOL.length());
        }

        return text;
    }

    /**
     * Removes characters up to and including space, control characters included, from the chosen
     * ends. Returns src itself when nothing was removed, and "" when every character was removed.
     */
    public static String trimString(String src, boolean removeLeading, boolean removeFollowing) {
        if (src == null) {
            return null;
        }
        int count = src.length();
        int offset = 0;
        int end = count;
        int start = 0;
        // offset and firstIndex stay 0, so chars is indexed from the start of src.
        int firstIndex = offset;
        char[] chars = src.toCharArray();

        if (removeLeading) {
            while ((start < end) && (chars[(firstIndex + start)] <= ' ')) {
                start++;
            }
        }
        if (removeFollowing) {
            while ((start < end) && (chars[(firstIndex + end - 1)] <= ' ')) {
                end--;
            }
        }

        return ((start > 0) || (end < count)) ? src.substring(start, end) : src;
    }

    /**
     * StringTokenizer treats each character of delim as a separator and skips empty tokens, so
     * "/a//b" with "/" gives ["a", "b"]; a null path gives an empty array.
     */
    public static String[] split(String path, String delim) {
        if (path == null) {
            return new String[0];
        }
        StringTokenizer tokenizer = new StringTokenizer(path, delim);
        List<String> pathList = new ArrayList<String>();
        while (tokenizer.hasMoreTokens()) {
            pathList.add(tokenizer.nextToken());
        }
        return pathList.toArray(new String[0]);
    }

    /**
     * True when text already meets the getCorrected rule with '_'; text must not be null.
     */
    public static boolean isEqualWithCorrected(final String text) {
        return text.equals(getCorrected(text));
    }

    public static boolean isEqualWithCorrected_ISO_8859_1(final String text) {
        return text.equals(getCorrected_ISO_8859_1(text));
    }

    /**
     * Suffixes always build on the original pattern: with "x" and "x_0" reserved the result is
     * "x_1", never "x_0_0". The chosen name is not added to reservedNames.
     */
    public static String getUniqueName(String pattern, Set<String> reservedNames) {
        String tmp = pattern;
        for (int index = 0; reservedNames.contains(tmp); index++) {
            tmp = pattern + '_' + index;
        }
        return tmp;
    }

    /**
     * Translates Line-Column (<code>column</code> and <code>line</code> parameters) indexing to the absolute index of
     * the string (<code>theString</code> parameter).
     * 
     * @param theString
     *            The string which contains the new line characters.
     * @param column
     *            Column index.
     * @param line
     *            Line index.
     * @return Absolute index of the string.
     */
    public static int lineIndexToAbsolute(String theString, int column, int line) {
        int absoluteIndex = 0;
        Scanner scanner = new Scanner(theString);
        logger.log(Level.FINE, "string is: " + theString + " ; column is: " + column + " ; line is: " + line);
        try {
            for (int i = 1; i < line; i++) {
                if (scanner.hasNextLine()) {
                    String currentLine = scanner.nextLine();
                    absoluteIndex += currentLine.length();
                    absoluteIndex += LINE_SEPARATOR.length();
                } else {
                    throw new IllegalArgumentException("There isn't " + line + " number of lines in the given string: "
                            + theString);
                }
            }
            // Clamped to the string length, so an overlong column yields the end of the string
            // instead of failing.
            absoluteIndex += column;
            if (absoluteIndex > theString.length()) {
                absoluteIndex = theString.length();
            }

            return absoluteIndex;
        }
        finally {
            scanner.close();
        }
    }

    /**
     * Returns the line number on which a given absolute index is situated.
     * 
     * @param string
     *            The string which contains the new line characters.
     * @param absoluteIndex
     *            absolute index of a string
     * @return line number of the line on which the absolute index is situated (line numbering starts with 1).
     * @throws IllegalArgumentException
     *             if the absolute index is beyond the end of the string.
     */
    public static int getLineNumber(String string, int absoluteIndex) {
        Scanner scanner = new Scanner(string);
        logger.log(Level.FINE, "string is: " + string + " ; absoluteIndex is: " + absoluteIndex);
        try {
            int line = 1;
            int currentLineStart = 0;
            while (currentLineStart <= absoluteIndex) {
                if (scanner.hasNextLine()) {
                    String currentLine = scanner.nextLine();
                    currentLineStart += currentLine.length();
                    currentLineStart += LINE_SEPARATOR.length();
                    line++;
                } else {
                    throw new IllegalArgumentException("There isn't " + absoluteIndex
                            + " number of chars in the given string: " + string);
                }
            }

            return line - 1;
        }
        finally {
            scanner.close();
        }
    }

    /**
     * Returns offset of a character on its line.
     * 
     * @param string
     *            The string which contains the new line characters.
     * @param absoluteIndex
     *            absolute index of a string should point on the character in the string
     * @return column number of the given character on its line (column numbering starts with 0)
     */
    public static int getOffsetOnLine(String string, int absoluteIndex) {
        Scanner scanner = new Scanner(string);
        logger.log(Level.FINE, "string is: " + string + " ; absoluteIndex is: " + absoluteIndex);
        try {
            String currentLine = "";

            // After the loop, currentLineStart is the start of the line after the one holding
            // absoluteIndex, and currentLine still holds that line with its separator. A negative
            // index skips the loop and is returned as is.
            int currentLineStart = 0;
            while (currentLineStart <= absoluteIndex) {
                if (scanner.hasNextLine()) {
                    currentLine = scanner.nextLine() + LINE_SEPARATOR;
                    currentLineStart += currentLine.length();
                } else {
                    throw new IllegalArgumentException("There isn't " + absoluteIndex
                            + " number of chars in the given string: " + string);
                }
            }

            // Start of the containing line is currentLineStart minus currentLine's length. For
            // index 4 in "ab\ncd" this gives 4 - 6 + 3 = 1.
            return absoluteIndex - currentLineStart + currentLine.length();
        }
        finally {
            scanner.close();
        }
    }
}
