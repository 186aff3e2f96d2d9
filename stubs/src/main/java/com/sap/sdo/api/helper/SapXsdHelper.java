package com.sap.sdo.api.helper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XSDHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDO extension API's XSD helper: adds the xsi:nil flag of a data object. The
 * helper contexts of com.sap.sdo.api.impl.SapHelperProvider hand out this kind of XSD helper.
 */
public interface SapXsdHelper extends XSDHelper {

	boolean isNil(DataObject dataObject);

	void setNil(DataObject dataObject, boolean nil);

	/**
	 * Defines the types of a schema text whose imports and includes are served by the
	 * SchemaResolver given in the options under its interface's name. The documents are written
	 * to a temporary folder, their references pointed there, and defined from there.
	 */
	default List<?> define(String xsd, Map<?, ?> options) {
		SchemaResolver resolver = (SchemaResolver) options.get(SchemaResolver.class.getName());
		Map<String, Path> written = new HashMap<String, Path>();
		try {
			Path folder = Files.createTempDirectory("xsd");
			try (InputStream root = Files.newInputStream(write(folder, xsd, null, resolver, written))) {
				return define(root, folder.resolve("schema0.xsd").toUri().toString());
			} finally {
				for (Path file : written.values()) {
					Files.deleteIfExists(file);
				}
				Files.deleteIfExists(folder);
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private Path write(Path folder, String xsd, String location, SchemaResolver resolver, Map<String, Path> written)
			throws IOException, URISyntaxException {
		Path file = folder.resolve("schema" + written.size() + ".xsd");
		written.put(location, file);
		Matcher reference = Pattern.compile("<(?:[\\w.-]+:)?(import|include)\\b[^>]*?schemaLocation=([\"'])(.*?)\\2[^>]*>")
				.matcher(xsd);
		StringBuffer text = new StringBuffer();
		while (reference.find()) {
			String absolute = resolver.getAbsoluteSchemaLocation(reference.group(3), location);
			Path target = written.get(absolute);
			if (target == null) {
				Matcher namespace = Pattern.compile("namespace=([\"'])(.*?)\\1").matcher(reference.group());
				InputStream in = "import".equals(reference.group(1))
						? resolver.resolveImport(namespace.find() ? namespace.group(2) : null, absolute)
						: resolver.resolveInclude(absolute);
				try (InputStream document = in) {
					target = write(folder, new String(document.readAllBytes(), StandardCharsets.UTF_8), absolute, resolver,
							written);
				}
			}
			reference.appendReplacement(text, Matcher.quoteReplacement(reference.group().replace(
					reference.group(2) + reference.group(3) + reference.group(2), '"' + target.toUri().toString() + '"')));
		}
		reference.appendTail(text);
		Files.write(file, text.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
