/*
 * Checks the built-in functions family by family. Each test hands one packed mapping under
 * library/builtins/ to LibraryExampleTest.keywords, which runs it on library.xml and returns the
 * text of each lib:keyword element of the filled catalog in document order. An expected list
 * therefore fixes both the values and the order in which the mapping writes them. The last test
 * expects the run to fail and checks its message and trace.
 */
package com.sap.mapping.examples;

import static com.sap.mapping.examples.LibraryExampleTest.keywords;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The built-in functions by family, each reached by class name from a packed mapping under
 * library/builtins/ that fills the catalog's keywords from the library.
 */
class BuiltinFunctionsTest {

	@Test
	void text() throws Exception {
		assertEquals(List.of("Dune!", "Good Omens!", "City", "Cty lbrry", "City+library", "1965 Dune", "1990 Good Omens", "100/0.50", "loaded", "en"),
			keywords("builtins/text.xml"));
	}

	@Test
	void logic() throws Exception {
		assertEquals(List.of("true", "false", "false", "true"), keywords("builtins/logic.xml"));
	}

	@Test
	void finiteInteger() throws Exception {
		assertEquals(List.of("3955", "1977", "65", "90", "-7"), keywords("builtins/finite-integer.xml"));
	}

	@Test
	void infiniteInteger() throws Exception {
		// The second and third results have 20 digits and lie above the largest long, about 9.2
		// times ten to the eighteenth, so they could not be held in a long.
		assertEquals(List.of("3955", "57567229409075765625", "62103840598801000000", "-2"), keywords("builtins/infinite-integer.xml"));
	}

	@Test
	void fuzzyReal() throws Exception {
		assertEquals(List.of("1977.5", "245.625", "248.75", "13.0", "1000.0"), keywords("builtins/fuzzy-real.xml"));
	}

	@Test
	void preciseRealRoundsHalfDown() throws Exception {
		// Both quotients are cut to 34 significant digits: 34 threes after "0.", and after "1."
		// another 33 threes.
		assertEquals(List.of("245.625", "248.75", "1", "12", "0.1", "0.3333333333333333333333333333333333",
				"1.333333333333333333333333333333333"), keywords("builtins/precise-real.xml"));
	}

	@Test
	void dateTime() throws Exception {
		assertEquals(List.of("1966-01-01", "1991-01-01", "2024-03-01", "2", "2024-02-27T10:00:00.50+01:00",
			"P74DT0H0M0.000S", "2024-01-31T22:15:00.000Z", "2024-01-29"), keywords("builtins/date-time.xml"));
	}

	@Test
	void duration() throws Exception {
		assertEquals(List.of("true", "true", "2", "3", "-4"), keywords("builtins/duration.xml"));
	}

	@Test
	void generic() throws Exception {
		assertEquals(List.of("2", "Good Omens", "Terry Pratchett", "old", "Good Omens", "fiction", "new", "classics", "true", "false", "Good Omens", "Dune"),
			keywords("builtins/generic.xml"));
	}

	@Test
	void textThatIsNoNumberGivesTheException() {
		String l_message = assertThrows(TExecutionException.class, () -> keywords("builtins/not-a-number.xml")).getMessage();
		// The message begins with the underlying exception, and its trace names the function that
		// threw and the part that invoked it.
		assertTrue(l_message.startsWith("java.lang.IllegalArgumentException: Value 'Dune' is no integer"), l_message);
		assertTrue(l_message.contains("at FiniteIntegerFromText( StandardInvocation:invoker )"), l_message);
	}
}
