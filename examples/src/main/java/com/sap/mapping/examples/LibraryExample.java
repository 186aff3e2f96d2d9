package com.sap.mapping.examples;

import com.sap.mapping.lib.definition.implementation.Transporter;
import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.implementation.Compiler;
import com.sap.mapping.lib.execution.implementation.Runner;
import com.sap.mapping.lib.execution.implementation.data.SdoNode;
import com.sap.mapping.stubs.rules.RulesEngine;
import com.sap.sdo.api.impl.SapHelperProvider;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The library example: defines the SDO types of an XSD file, loads a source XML document, unpacks
 * a packed mapping (or expression) with the Transporter, compiles it and runs it with the Runner.
 * A mapping fills a new target document whose XML is printed; an expression prints the values it
 * selects, one a line. A failing run prints the exception with its rule trace and exits with 1.
 * Before the run the example binds its bean function and the rules engine, as a server would.
 * <p>
 * Arguments: packed mapping or expression file, XSD file, source XML file and, for a mapping, the
 * target's root element (in the namespace of the source's root element; default "catalog").
 */
public final class LibraryExample {

	private LibraryExample() {
	}

	/**
	 * The application server's part: binds the example's bean and the rules engine stand-in in the
	 * naming context (the naming stand-in of stubs/, chosen by its jndi.properties).
	 */
	public static void bind() throws NamingException {
		Context naming = new InitialContext();
		naming.rebind(ShoutFunction.LOOKUP_NAME, new ShoutFunction());
		naming.rebind(RulesEngine.LOOKUP_NAME, new RulesEngine());
	}

	public static void main(String[] args) throws IOException, NamingException {
		if (args.length < 3) {
			System.err.println("Usage: LibraryExample <packed mapping or expression> <xsd> <source xml> [<target root element>]");
			System.exit(2);
		}
		HelperContext context = SapHelperProvider.getNewContext();
		try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
			context.getXSDHelper().define(in, Path.of(args[1]).toUri().toString());
		}
		XMLDocument source;
		try (InputStream in = Files.newInputStream(Path.of(args[2]))) {
			source = context.getXMLHelper().load(in);
		}
		bind();
		// The caller's part: the helper context of every scope that a function binding names.
		Compiler compiler = new Compiler(scope -> context);
		try {
			System.out.println(run(compiler, context, Files.readString(Path.of(args[0])), source, args.length > 3 ? args[3] : "catalog"));
		} catch (TExecutionException exception) {
			System.err.println(Runner.getExceptionMessage(exception));
			System.exit(1);
		}
	}

	/**
	 * Runs a packed mapping into a new target of the given root element and gives its XML, or
	 * evaluates a packed expression and gives the selected values, one a line.
	 */
	public static String run(Compiler compiler, HelperContext context, String packed, XMLDocument source, String targetElement)
		throws TExecutionException {
		Transporter transporter = new Transporter();
		SdoNode sourceNode = new SdoNode(context, source.getRootObject());
		if (packed.replaceFirst("^<\\?xml[^>]*\\?>\\s*", "").startsWith("<expression")) {
			StringJoiner text = new StringJoiner(System.lineSeparator());
			for (SourceNode node : Runner.INSTANCE.transform(compiler.compileExpression(transporter.unpackExpression(packed)), sourceNode)) {
				Node.Content content = node.readContent();
				text.add(content == null ? "" : String.valueOf(content.getValue()));
			}
			return text.toString();
		}
		String uri = source.getRootElementURI();
		DataObject target = context.getDataFactory().create(context.getXSDHelper().getGlobalProperty(uri, targetElement, true).getType());
		Runner.INSTANCE.transform(compiler.compileMapping(transporter.unpackMapping(packed)), new SdoNode(context, target), sourceNode);
		return context.getXMLHelper().save(target, uri, targetElement);
	}
}
