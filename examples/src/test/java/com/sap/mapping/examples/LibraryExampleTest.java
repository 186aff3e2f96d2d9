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

import org.junit.jupiter.api.Test;

/** The library example's runs on the files under library/: a mapping, an expression, a failing mapping. */
class LibraryExampleTest {

	private static String run(String packedFile) throws Exception {
		HelperContext context = SapHelperProvider.getNewContext();
		try (InputStream in = Files.newInputStream(Path.of("library/library.xsd"))) {
			context.getXSDHelper().define(in, null);
		}
		try (InputStream in = Files.newInputStream(Path.of("library/library.xml"))) {
			return LibraryExample.run(new Compiler(scope -> context), context, Files.readString(Path.of("library", packedFile)), context.getXMLHelper().load(in), "catalog");
		}
	}

	@Test
	void mappingWithEveryExpanderIntegratorAndTransformerFillsTheCatalog() throws Exception {
		assertEquals(Files.readString(Path.of("library/catalog.xml")).strip(), run("mapping.xml").strip());
	}

	@Test
	void expressionSelectsTheAuthorsOfAllBooks() throws Exception {
		assertEquals(String.join(System.lineSeparator(), "Frank Herbert", "Terry Pratchett", "Neil Gaiman"), run("expression.xml"));
	}

	@Test
	void failingMappingGivesTheExceptionWithItsRuleTrace() {
		String l_message = assertThrows(TExecutionException.class, () -> run("failing-mapping.xml")).getMessage();
		assertTrue(l_message.startsWith("java.lang.IllegalStateException: Container '$http://example.com/library:isbn' unavailable"), l_message);
		assertTrue(l_message.contains("at http://example.com/library:heading( TerminalPart:expression )"), l_message);
		assertTrue(l_message.endsWith("at http://example.com/library:entry( NarrowPart:child )" + System.lineSeparator() + "at ( NarrowMapping )"), l_message);
	}
}
