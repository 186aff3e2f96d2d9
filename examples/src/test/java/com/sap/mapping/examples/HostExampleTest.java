/*
 * Takes the host example through its steps on the files under host/: build the mapping model from
 * library.xsd and a mapping file, validate it, compile it to its packed form and run that on
 * library.xml. The steps print to a byte buffer, which the tests search or compare.
 */
package com.sap.mapping.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.tc.moin.repository.core.MemoryConnection;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host example on the files under host/: from the model to the target document, and a mapping
 * with a type error that the validation reports.
 */
class HostExampleTest {

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private final PrintStream out = new PrintStream(printed, true);

	private Mapping build(String mappingFile) throws Exception {
		// Each build gets a new MemoryConnection, so the two tests share no model.
		return HostExample.build(new MemoryConnection(), Path.of("host/library.xsd"), Path.of("host", mappingFile));
	}

	@Test
	void savedMappingCompilesAndRunsOnTheSourceDocument(@TempDir Path output) throws Exception {
		Mapping mapping = build("catalog.mapping");
		assertTrue(HostExample.validate(mapping.get___Connection(), mapping, out));
		String packed = HostExample.compile(mapping, output, out);
		// The compile step prints the functions the mapping depends on; printed::toString shows
		// the whole output only when the assertion fails.
		assertTrue(printed.toString().contains("Depends on [{http://example.com/builtins}date, {http://example.com/builtins}dateResult]"),
			printed::toString);
		assertEquals(Files.readString(Path.of("host/report.xml")).strip(), HostExample.run(mapping, packed, Path.of("host/library.xml")).strip());
	}

	@Test
	void typeErrorIsReportedByTheValidation() throws Exception {
		Mapping mapping = build("type-error.mapping");
		assertFalse(HostExample.validate(mapping.get___Connection(), mapping, out));
		// The stripped output must equal this one line, so the validation reports exactly this one
		// problem here.
		assertEquals("ERROR INCOMPATIBLE_TYPES: Function date: parameter 1 expects type xsd:dateTime but gets type xsd:string.",
			printed.toString().strip());
	}
}
