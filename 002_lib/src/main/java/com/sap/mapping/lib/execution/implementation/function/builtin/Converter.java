/*
 * The integer conversions share one path: byte, short and int narrow the result of createLong,
 * createLong goes through createBigInteger, and that goes through createBigDecimal for non-integer
 * numbers. As a result, truncation and range checks happen in one place. Text passes a regular
 * expression before any Java parser sees it, and floating-point text also takes the XML special
 * values INF, +INF, -INF and NaN. Calendars and durations go to Toolbox as trimmed text.
 * BooleanProvider is the reader behind createBoolean.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.regex.Pattern;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Converts the values that reach built-in functions and SDO nodes (text, Java numbers, booleans,
 * XML calendars and durations) into the value class that the caller needs. A null value gives
 * null; text is read by the XML schema lexical rules of the target type, with surrounding white
 * space collapsed; numbers convert between each other, a fractional part being truncated towards
 * zero for integer types as an XPath cast does. A value that cannot be converted, including one
 * out of the target's range, gives an IllegalArgumentException.
 */
public final class Converter {

    /**
     * Reads xs:boolean values: true, false, 1 and 0.
     */
    public static final class BooleanProvider {

        public static final BooleanProvider INSTANCE = new BooleanProvider();

        private BooleanProvider() {
        }

        /**
         * A Boolean passes through; any other value is matched by its trimmed text, so Integer 1
         * gives true and " false " gives false, while "TRUE" or "yes" fail because the match is
         * case sensitive.
         */
        public final Boolean createBoolean(Object value) {
            if ((value == null) || (value instanceof Boolean)) {
                return (Boolean) value;
            }
            String l_lexical = value.toString().trim();
            if (l_lexical.equals("true") || l_lexical.equals("1")) {
                return Boolean.TRUE;
            }
            if (l_lexical.equals("false") || l_lexical.equals("0")) {
                return Boolean.FALSE;
            }
            throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INVALID, value, "boolean"));
        }
    }

    /**
     * Single instance for use by Java functions.
     */
    public static final Converter INSTANCE = new Converter();

    /**
     * Value '%1$s' is no %2$s message
     */
    private static final String VALUE_MESSAGE_INVALID = "Value '%1$s' is no %2$s";

    /**
     * Optional sign then digits only: "+12" matches, while "1.0" and the empty text do not.
     */
    private static final Pattern PATTERN_INTEGER = Pattern.compile("[+-]?[0-9]+");

    /**
     * Digits may stand on either side of the point but not both be missing: "5", "5." and ".5"
     * match, "." does not.
     */
    private static final Pattern PATTERN_DECIMAL = Pattern.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");

    /**
     * Like the decimal pattern plus an optional exponent, so "1.5e3" and ".2E-1" match; INF and
     * NaN are caught in parseDouble before this pattern is used.
     */
    private static final Pattern PATTERN_DOUBLE = Pattern.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?");

    private Converter() {
    }

    /**
     * BigDecimal is written in plain notation, so 1E+3 gives "1000"; infinite doubles and floats
     * give INF or -INF, while finite ones and NaN fall through to toString, e.g. 1.0 gives "1.0".
     */
    public final String createString(Object value) {
        if ((value == null) || (value instanceof String)) {
            return (String) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if ((value instanceof Double) || (value instanceof Float)) {
            double l_double = ((Number) value).doubleValue();
            if (Double.isInfinite(l_double)) {
                return (l_double > 0) ? "INF" : "-INF";
            }
        }
        if (value instanceof XMLGregorianCalendar) {
            return ((XMLGregorianCalendar) value).toXMLFormat();
        }
        return value.toString();
    }

    public final Boolean createBoolean(Object value) {
        return BooleanProvider.INSTANCE.createBoolean(value);
    }

    /**
     * The range check is done on the long value, so 300 is rejected for byte instead of wrapping
     * round to 44.
     */
    public final Byte createByte(Object value) {
        Long l_long = createLong(value);
        return (l_long == null) ? null : Byte.valueOf((byte) narrow(l_long, Byte.MIN_VALUE, Byte.MAX_VALUE, "byte"));
    }

    public final Short createShort(Object value) {
        Long l_long = createLong(value);
        return (l_long == null) ? null : Short.valueOf((short) narrow(l_long, Short.MIN_VALUE, Short.MAX_VALUE, "short"));
    }

    public final Integer createInteger(Object value) {
        Long l_long = createLong(value);
        return (l_long == null) ? null : Integer.valueOf((int) narrow(l_long, Integer.MIN_VALUE, Integer.MAX_VALUE, "int"));
    }

    /**
     * Small integer boxes widen directly; any other value goes through BigInteger, so Double 2.9
     * gives 2 and the text "2.9" is rejected by the integer pattern.
     */
    public final Long createLong(Object value) {
        if ((value == null) || (value instanceof Long)) {
            return (Long) value;
        }
        if ((value instanceof Integer) || (value instanceof Short) || (value instanceof Byte)) {
            return Long.valueOf(((Number) value).longValue());
        }
        try {
            // longValueExact throws for a value outside long range, e.g. "9223372036854775808",
            // one past Long.MAX_VALUE, which is then reported as an invalid long with the cause
            // attached.
            return Long.valueOf(createBigInteger(value).longValueExact());
        } catch (ArithmeticException l_exception) {
            throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INVALID, value, "long"), l_exception);
        }
    }

    public final BigInteger createBigInteger(Object value) {
        if ((value == null) || (value instanceof BigInteger)) {
            return (BigInteger) value;
        }
        if (value instanceof Number) {
            // Other numbers pass through BigDecimal, and toBigInteger drops the fraction towards
            // zero: -2.7 gives -2.
            return createBigDecimal(value).toBigInteger();
        }
        return new BigInteger(lexical(value, PATTERN_INTEGER, "integer"));
    }

    public final BigDecimal createBigDecimal(Object value) {
        if ((value == null) || (value instanceof BigDecimal)) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        if ((value instanceof Double) || (value instanceof Float)) {
            double l_double = ((Number) value).doubleValue();
            // NaN and the infinities have no decimal value.
            if (Double.isNaN(l_double) || Double.isInfinite(l_double)) {
                throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INVALID, value, "decimal"));
            }
            // Building from the decimal text rather than the binary double keeps the short form:
            // 0.1 gives 0.1, not the long binary expansion of the double.
            return new BigDecimal(value.toString());
        }
        if (value instanceof Number) {
            // Any other Number class, such as Long, Integer, Short or Byte, is taken by its
            // longValue.
            return BigDecimal.valueOf(((Number) value).longValue());
        }
        // Text must match the decimal pattern, so "1e3" is rejected even though the BigDecimal
        // constructor alone would accept it.
        return new BigDecimal(lexical(value, PATTERN_DECIMAL, "decimal"));
    }

    public final Double createDouble(Object value) {
        if ((value == null) || (value instanceof Double)) {
            return (Double) value;
        }
        if (value instanceof Number) {
            // Other numbers widen through doubleValue, so a long beyond 2^53 may lose low digits.
            return Double.valueOf(((Number) value).doubleValue());
        }
        return Double.valueOf(parseDouble(value, "double"));
    }

    public final Float createFloat(Object value) {
        if ((value == null) || (value instanceof Float)) {
            return (Float) value;
        }
        if (value instanceof Number) {
            return Float.valueOf(((Number) value).floatValue());
        }
        // Text shares the double parser, including INF and NaN, and the result is then narrowed by
        // a float cast.
        return Float.valueOf((float) parseDouble(value, "float"));
    }

    public final XMLGregorianCalendar createXMLGregorianCalendar(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof XMLGregorianCalendar) {
            // XMLGregorianCalendar is mutable, so a clone is returned and later changes by the
            // caller do not reach the original.
            return (XMLGregorianCalendar) ((XMLGregorianCalendar) value).clone();
        }
        return Toolbox.INSTANCE.createCalendar(value.toString().trim());
    }

    public final Duration createDayTimeDuration(Object value) {
        return (value == null) ? null : Toolbox.INSTANCE.createDayTimeDuration(value.toString().trim());
    }

    public final Duration createYearMonthDuration(Object value) {
        return (value == null) ? null : Toolbox.INSTANCE.createYearMonthDuration(value.toString().trim());
    }

    /**
     * Both bounds are inclusive: for byte, -128 and 127 pass and 128 fails, and the message names
     * the target type.
     */
    private static long narrow(long value, long minimum, long maximum, String type) {
        if ((value < minimum) || (value > maximum)) {
            throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INVALID, value, type));
        }
        return value;
    }

    /**
     * The text is trimmed before matching and the trimmed text is returned, so " 42 " reaches the
     * parser as "42", while the message quotes the value as given.
     */
    private static String lexical(Object value, Pattern pattern, String type) {
        String l_lexical = value.toString().trim();
        if (!pattern.matcher(l_lexical).matches()) {
            throw new IllegalArgumentException(String.format(VALUE_MESSAGE_INVALID, value, type));
        }
        return l_lexical;
    }

    private static double parseDouble(Object value, String type) {
        String l_lexical = value.toString().trim();
        // Special values match exactly after trimming, so "inf" or "Infinity" fall to the pattern
        // and are rejected.
        switch (l_lexical) {
            case "INF":
            case "+INF":
                return Double.POSITIVE_INFINITY;
            case "-INF":
                return Double.NEGATIVE_INFINITY;
            case "NaN":
                return Double.NaN;
            default:
                // Only text that passed the pattern reaches Double.parseDouble, which on its own
                // would also take forms such as "Infinity" or a trailing "d".
                return Double.parseDouble(lexical(l_lexical, PATTERN_DOUBLE, type));
        }
    }
}
