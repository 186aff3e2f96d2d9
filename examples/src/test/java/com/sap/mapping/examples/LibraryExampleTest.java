/*
 * Runs LibraryExample.run on the files under library/, each run with a new SDO helper context that
 * holds the types of library.xsd and the loaded library.xml, with catalog as the target root.
 * Tests compare the whole output with an expected file, compare expression output line by line,
 * pull keywords out of the output with a regular expression, or check the message of a failing
 * run. The bean function depends on the bindings made once before all tests.
 */
package com.sap.mapping.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.implementation.Compiler;
import com.sap.sdo.api.impl.SapHelperProvider;

import commonj.sdo.helper.HelperContext;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The library example's runs on the files under library/: a mapping, expressions, a failing
 * mapping, and a mapping per kind of custom function (functions/).
 */
class LibraryExampleTest {

	@BeforeAll
	static void bind() throws Exception {
		// Runs once before any test of the class; without this binding the bean-function lookup
		// would find nothing under its name.
		LibraryExample.bind();
	}

	/** The keywords of the catalog that a function mapping fills. */
	static List<String> keywords(String packedFile) throws Exception {
		// Because . stops at line ends, each keyword must sit on its own line; two keywords on one
		// line would be matched greedily as one, from the first opening tag to the last closing
		// tag.
		return Pattern.compile("<lib:keyword>(.*)</lib:keyword>").matcher(run(packedFile)).results().map(l_match -> l_match.group(1)).toList();
	}

	private static String run(String packedFile) throws Exception {
		HelperContext context = SapHelperProvider.getNewContext();
		try (InputStream in = Files.newInputStream(Path.of("library/library.xsd"))) {
			// No schema location is given here, whereas main passes the XSD file's URI.
			context.getXSDHelper().define(in, null);
		}
		try (InputStream in = Files.newInputStream(Path.of("library/library.xml"))) {
			// The compiler resolves every scope to this one context, the same one that holds the
			// types and the loaded source.
			return LibraryExample.run(new Compiler(scope -> context), context, Files.readString(Path.of("library", packedFile)), context.getXMLHelper().load(in), "catalog");
		}
	}

	@Test
	void mappingWithEveryExpanderIntegratorAndTransformerFillsTheCatalog() throws Exception {
		assertEquals(Files.readString(Path.of("library/catalog.xml")).strip(), run("mapping.xml").strip());
	}

	@Test
	void expressionsSelectTheAuthorsAndThePricesOfAllBooks() throws Exception {
		// Expression output is joined with the platform line separator, so the expectation is
		// joined the same way.
		assertEquals(String.join(System.lineSeparator(), "Frank Herbert", "Terry Pratchett", "Neil Gaiman"), run("expression.xml"));
		// Elements of simple content give the value of their type's value property.
		assertEquals(String.join(System.lineSeparator(), "7.50", "12"), run("price-expression.xml"));
	}

	@Test
	void failingMappingGivesTheExceptionWithItsRuleTrace() {
		String l_message = assertThrows(TExecutionException.class, () -> run("failing-mapping.xml")).getMessage();
		assertTrue(l_message.startsWith("java.lang.IllegalStateException: Container '$http://example.com/library:isbn' unavailable"), l_message);
		assertTrue(l_message.contains("at http://example.com/library:heading( TerminalPart:expression )"), l_message);
		// The trace runs from the innermost rule outward, one frame a line, and ends with the
		// mapping itself.
		assertTrue(l_message.endsWith("at http://example.com/library:entry( NarrowPart:child )" + System.lineSeparator() + "at ( NarrowMapping )"), l_message);
	}

	@Test
	void javaFunctionByClassName() throws Exception {
		assertEquals(List.of("DUNE", "GOOD OMENS"), keywords("functions/java-function.xml"));
		assertEquals(List.of("DUNE", "GOOD OMENS"), keywords("functions/old-java-function.xml"));
	}

	@Test
	void beanFunctionByLookupName() throws Exception {
		assertEquals(List.of("FRANK HERBERT", "TERRY PRATCHETT", "NEIL GAIMAN"), keywords("functions/bean-function.xml"));
	}

	@Test
	void rulesetFunctionThroughTheRulesEngine() throws Exception {
		assertEquals(List.of("1965", "1990"), keywords("functions/ruleset-function.xml"));
	}

	@Test
	void mappingFunction() throws Exception {
		assertEquals(List.of("Dune", "Good Omens"), keywords("functions/mapping-function.xml"));
	}

	@Test
	void expressionFunction() throws Exception {
		assertEquals(List.of("Dune", "Good Omens"), keywords("functions/expression-function.xml"));
	}

	@Test
	void unboundLookupNameGivesTheProvidersError() {
		String l_message = assertThrows(TExecutionException.class, () -> run("functions/unbound-bean-function.xml")).getMessage();
		// Nothing is bound under this name, so the lookup fails and surfaces wrapped in
		// TExecutionException with the bean's frame.
		assertTrue(l_message.contains("java.lang.IllegalArgumentException: Could not lookup 'java:comp/env/ejb/Missing' bean"), l_message);
		assertTrue(l_message.contains("at EJB::java:comp/env/ejb/Missing( StandardInvocation:invoker )"), l_message);
	}
}
