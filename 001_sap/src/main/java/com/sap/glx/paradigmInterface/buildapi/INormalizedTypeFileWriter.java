package com.sap.glx.paradigmInterface.buildapi;

import java.io.IOException;

/**
 * Obtained from IBuilderHost.getNormalizedTypeFileWriter. close should follow all writes, because
 * close is what adds the collected namespaces to the service DC.
 */
public interface INormalizedTypeFileWriter {

	/**
	 * Writes some text to the normalized namespace (xsd file)
	 * @param text string
	 */
	public void write(String text) throws IOException;

	
	/**
	 * Writes some text to the normalized namespace (xsd file)
	 * @param text string
	 */
	public void writeln(String text) throws IOException;
	
	
	/**
	 * Adds an XSD file to the ROA Server and registers it's namespaces
	 * @param xsd_name name of the file to be taken over from the deployment folder 
	 * @param namespace the namespace for registration at the normalized namespace 
	 * @param defaultNamespace the namespace for easy write local entries (just entry names in .xsd necessary) 
	 * @param defaultNamespaceAlias
	 */
	public void writelnXsd(String xsd_name, String namespace, String defaultNamespace, String defaultNamespaceAlias) throws Exception;

	
	/**
	 * Processes all namespaces from the normalized filee and adds them to the service dc
	 */
	public void close() throws IOException;
}
