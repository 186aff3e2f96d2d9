/*
 * Tests Converter directly, on the rules the built-in functions rely on it for. null must give
 * null for every creator, and text that is not a whole value must be rejected. Numbers narrow by
 * truncation and fail outside the target range. Durations keep only their own part, and calendars
 * come back as new objects.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.function.Function;

import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.jupiter.api.Test;

/** The rules of the Converter that the built-in functions leave to it. */
class ConverterTest {

	/**
	 * All tests use the shared singleton instance.
	 */
	private static final Converter CONVERTER = Converter.INSTANCE;

	@Test
	void nullGivesNullAndTextThatIsNoValueIsRejected() {
		// Each creator is called with null, so none of them may reject it.
		List<Function<Object, ?>> l_creators = List.of(CONVERTER::createString, CONVERTER::createBoolean, CONVERTER::createByte,
			CONVERTER::createShort, CONVERTER::createInteger, CONVERTER::createLong, CONVERTER::createFloat, CONVERTER::createDouble,
			CONVERTER::createBigInteger, CONVERTER::createBigDecimal, CONVERTER::createXMLGregorianCalendar,
			CONVERTER::createDayTimeDuration, CONVERTER::createYearMonthDuration);
		for (Function<Object, ?> l_creator : l_creators) {
			assertNull(l_creator.apply(null));
		}
		assertEquals("", CONVERTER.createString(""));
		// Surrounding spaces are trimmed before parsing, so " 42 " gives 42.
		assertEquals(42L, CONVERTER.createLong(" 42 "));
		for (Function<Object, ?> l_creator : List.<Function<Object, ?>>of(CONVERTER::createLong, CONVERTER::createBigInteger,
			CONVERTER::createBigDecimal, CONVERTER::createDouble, CONVERTER::createBoolean, CONVERTER::createXMLGregorianCalendar)) {
			// A valid prefix does not count; the whole text must parse for each listed type.
			assertThrows(IllegalArgumentException.class, () -> l_creator.apply("12 apples"));
		}
		// A long accepts no fraction, even a zero one.
		assertThrows(IllegalArgumentException.class, () -> CONVERTER.createLong("12.0"));
		assertThrows(IllegalArgumentException.class, () -> CONVERTER.createBoolean("yes"));
		// BooleanProvider accepts "0" as false, while createBoolean rejects "yes".
		assertEquals(Boolean.FALSE, Converter.BooleanProvider.INSTANCE.createBoolean("0"));
	}

	@Test
	void numbersNarrowByTruncationWithinTheTargetRange() {
		// 2.9 truncates to 2, not rounds to 3.
		assertEquals(2L, CONVERTER.createLong(2.9d));
		// 2^63 is one above Long.MAX_VALUE, so it is out of range.
		assertThrows(IllegalArgumentException.class, () -> CONVERTER.createLong(BigInteger.ONE.shiftLeft(63)));
		assertThrows(IllegalArgumentException.class, () -> CONVERTER.createInteger(Long.MAX_VALUE));
		// 300 is above the byte maximum of 127.
		assertThrows(IllegalArgumentException.class, () -> CONVERTER.createByte(300));
		assertThrows(IllegalArgumentException.class, () -> CONVERTER.createBigDecimal(Double.NaN));
		// A decimal is written without exponent, as its XML lexical form has none.
		assertEquals("10", CONVERTER.createString(new BigDecimal("1E+1")));
		assertEquals("-INF", CONVERTER.createString(Double.NEGATIVE_INFINITY));
	}

	@Test
	void durationsKeepTheirPartAndCalendarsAreFresh() {
		// From P1Y2M3DT4H the day-time part is P3DT4H; the year-month part of the next line keeps
		// the minus sign as -P1Y2M.
		assertEquals("P3DT4H", CONVERTER.createDayTimeDuration("P1Y2M3DT4H").toString());
		assertEquals("-P1Y2M", CONVERTER.createYearMonthDuration("-P1Y2M3DT4H").toString());
		// A duration with none of the wanted part has sign 0.
		assertEquals(0, CONVERTER.createDayTimeDuration("P1Y").getSign());
		assertEquals(0, CONVERTER.createYearMonthDuration("PT4H").getSign());
		XMLGregorianCalendar l_calendar = CONVERTER.createXMLGregorianCalendar("2024-02-27");
		// Converting a calendar must return a new object, so changing the copy's day leaves the
		// original at 2024-02-27.
		XMLGregorianCalendar l_copy = CONVERTER.createXMLGregorianCalendar(l_calendar);
		assertNotSame(l_calendar, l_copy);
		l_copy.setDay(28);
		assertEquals("2024-02-27", l_calendar.toXMLFormat());
	}
}
