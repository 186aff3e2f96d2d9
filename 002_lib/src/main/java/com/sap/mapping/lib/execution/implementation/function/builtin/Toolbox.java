package com.sap.mapping.lib.execution.implementation.function.builtin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Helpers for XML schema calendar and duration values, all built with one DatatypeFactory per
 * instance.
 */
public final class Toolbox {

    /**
     * Splits a lexical duration into the part up to and including 'P', the year-month part, and
     * the rest. For example, "-P1Y2M3DT4H" gives "-P", "1Y2M" and "3DT4H".
     */
    private static final class DurationParser {

        private final String m_componentSign;

        private final String m_componentYearMonth;

        private final String m_componentDayTime;

        /**
         * Creates a duration parser for a specific lexical representation.
         * @param lexical duration lexical representation as specified by XML
         * schema.
         */
        public DurationParser(String lexical) {

            char l_char;

            // Without a 'P', indexOf gives -1, so the sign component is empty and everything else
            // is split from index 0.
            int l_indexHead = lexical.indexOf('P') + 1;
            int l_indexT = lexical.indexOf('T', l_indexHead);
            int l_indexTail;

            // Split after year month component; without 'T' the day part may end the string.
            int l_indexEnd = (l_indexT < 0) ? lexical.length() : l_indexT;
            // 'D' is searched only before 'T' (or in the whole string when there is no 'T').
            int l_indexD = lexical.lastIndexOf('D', l_indexEnd - 1);
            if (l_indexD >= l_indexHead) {
                // Walks back over the digits of the day count, so the day-time part starts at the
                // first digit of the days.
                for (l_indexTail = l_indexD; l_indexTail > l_indexHead; l_indexTail--) {
                    l_char = lexical.charAt(l_indexTail - 1);
                    if ((l_char < '0') || (l_char > '9')) {
                        break;
                    }
                }
            } else {
                // No day count: everything up to 'T' is year-month. "P1Y2M" gives "1Y2M" and "",
                // while "PT5M" gives "" and "T5M".
                l_indexTail = l_indexEnd;
            }

            // Extract lexical components.
            m_componentSign = lexical.substring(0, l_indexHead);
            m_componentYearMonth = lexical.substring(l_indexHead, l_indexTail);
            m_componentDayTime = lexical.substring(l_indexTail);
        }

        public final String getDayTimeComponent() {
            return m_componentDayTime;
        }

        public final String getSignComponent() {
            return m_componentSign;
        }

        public final String getYearMonthComponent() {
            return m_componentYearMonth;
        }
    }

    /**
     * Single instance for use by Java functions.
     */
    public static final Toolbox INSTANCE = new Toolbox();

    /**
     * Duration comparison '%1$s':'%2$s' indeterminate message
     */
    private static final String VALUE_MESSAGE_DURATION_COMPARISON_INDETERMINATE = "Duration comparison '%1$s':'%2$s' indeterminate";
    
    /**
     * XML schema factory.
     */
    private final DatatypeFactory m_factory;

    /**
     * Constructs default instance.
     */
    public Toolbox() {
        try {
            // A missing factory implementation fails construction, including the static INSTANCE
            // when the class is initialized.
            m_factory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException l_exception) {
            throw new IllegalStateException(l_exception);
        }
    }

    /**
     * Checks the order of two calendars.
     * @param first first calendar.
     * @param second second calendar.
     * @return -1 / 0 / +1 if the first calendar is less than / equal to /
     * greater than the second calendar.
     */
    public final int compareCalendar(XMLGregorianCalendar first, XMLGregorianCalendar second) {
        // Compares as instants after conversion, so the result is always determinate. A missing
        // time zone is taken as the default zone. Only the sign of the result is meaningful.
        return first.toGregorianCalendar()
            .compareTo(second.toGregorianCalendar());
    }

    /**
     * Checks the order of two durations.
     * @param first first duration.
     * @param second second duration.
     * @return -1 / 0 / +1 if the first duration is less than / equal to /
     * greater than the second duration.
     */
    public final int compareDuration(Duration first, Duration second) {
        // Durations such as P1M and P30D compare as INDETERMINATE and end in the default branch.
        switch (first.compare(second)) {
            case DatatypeConstants.LESSER:
                return -1;
            case DatatypeConstants.EQUAL:
                return 0;
            case DatatypeConstants.GREATER:
                return 1;
            default:
                throw new IllegalArgumentException(
                    String.format(VALUE_MESSAGE_DURATION_COMPARISON_INDETERMINATE, first, second));
        }
    }

    /**
     * Creates a XML calendar for a point in time, in the default time zone.
     * @param date point in time.
     * @return XML calendar.
     */
    public final XMLGregorianCalendar createCalendar(Date date) {
        // Uses the default time zone and locale, so the resulting offset depends on the host.
        GregorianCalendar l_calendar = new GregorianCalendar();
        l_calendar.setTime(date);
        return m_factory.newXMLGregorianCalendar(l_calendar);
    }

    /**
     * Creates a Calendar for a specific lexical representation.
     * @param lexical calendar lexical representation as specified by XML
     * schema.
     * @return Calendar.
     */
    public final XMLGregorianCalendar createCalendar(String lexical) {
        return m_factory.newXMLGregorianCalendar(lexical);
    }

    /**
     * Creates a day-time Duration for a specific duration in milliseconds.
     * @param milliseconds duration in milliseconds.
     * @return day-time Duration.
     */
    public final Duration createDayTimeDuration(long milliseconds) {
        // For example, 90000000 milliseconds gives P1DT1H. A negative value gives a negative
        // duration. The whole span stays in days, hours, minutes and seconds, with no months.
        long l_abs = Math.abs(milliseconds);
        return m_factory.newDuration(milliseconds >= 0, null, null, BigInteger.valueOf(l_abs / 86400000L),
            BigInteger.valueOf(l_abs / 3600000L % 24), BigInteger.valueOf(l_abs / 60000L % 60),
            BigDecimal.valueOf(l_abs % 60000L, 3));
    }
    
    /**
     * Creates a day-time Duration for a specific day-time duration value.
     * @param positive sign of the duration.
     * @param days positive days.
     * @param hours positive hours.
     * @param minutes positive minutes.
     * @param seconds positive seconds.
     * @return day-time Duration.
     */
    public final Duration createDayTimeDuration(boolean positive, int days, int hours, int minutes, int seconds) {
        return m_factory.newDurationDayTime(positive, days, hours, minutes, seconds);
    }
    
    /**
     * Creates a day-time Duration for a specific lexical representation.
     * @param lexical day-time duration lexical representation as specified by
     * XML schema.
     * @return day-time Duration.
     */
    public final Duration createDayTimeDuration(String lexical) {
        DurationParser l_parser = new DurationParser(lexical);
        String l_componentDayTime = l_parser.getDayTimeComponent();
        // Any year-month part is dropped. "P1Y2M3D" gives "P3D", and "P1Y" gives the zero duration
        // "PT0S".
        return m_factory.newDurationDayTime(l_parser.getSignComponent()
            + ((l_componentDayTime.length() > 0) ? l_componentDayTime : "T0S"));
    }

    /**
     * Creates a year-month Duration for a specific duration value.
     * @param positive sign of the duration.
     * @param years positive years.
     * @param months positive months.
     * @return year-month Duration.
     */
    public final Duration createYearMonthDuration(boolean positive, int years, int months) {
        return m_factory.newDurationYearMonth(positive, years, months);
    }

    /**
     * Creates a year-month Duration for a specific lexical representation.
     * @param lexical year-month duration lexical representation as specified by
     * XML schema.
     * @return year-month Duration.
     */
    public final Duration createYearMonthDuration(String lexical) {
        DurationParser l_parser = new DurationParser(lexical);
        String l_componentYearMonth = l_parser.getYearMonthComponent();
        // Any day-time part is dropped. "P1Y2M3DT4H" gives "P1Y2M", and "P3D" gives "P0M".
        return m_factory.newDurationYearMonth(l_parser.getSignComponent()
            + ((l_componentYearMonth.length() > 0) ? l_componentYearMonth : "0M"));
    }

}
