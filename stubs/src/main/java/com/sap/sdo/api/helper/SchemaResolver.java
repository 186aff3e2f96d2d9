package com.sap.sdo.api.helper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

/**
 * Stand-in for the SDO extension API's schema resolver: serves the documents that a schema imports
 * or includes, for SapXsdHelper.define(String, Map).
 */
public interface SchemaResolver {

	String getAbsoluteSchemaLocation(String relativeSchemaLocation, String currentAbsoluteLocation);

	InputStream resolveImport(String targetNamespace, String schemaLocation) throws IOException, URISyntaxException;

	InputStream resolveInclude(String schemaLocation) throws IOException, URISyntaxException;
}
