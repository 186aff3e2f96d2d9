package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.glx.sdo.api.SdoRenamingHelper;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;
import com.sap.mapping.lib.execution.implementation.data.SdoNode;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.mapping.lib.util.api.sdo.DefaultNamingHandler;
import com.sap.sdo.api.helper.NamingHandler;
import com.sap.sdo.api.util.URINamePair;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.impl.HelperProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/*
 * loads an xml provided as a string into a SdoNode.
 */
public class LoadXmlFunction implements Function, NativeInvoker {

	/**
	 * Charset used to turn the XML string into the bytes the loader reads.
	 */
	private static final String ENCODING = "UTF-8";

	/**
	 * Input container whose first node holds the XML text. Its name goes through the same
	 * XSD-to-SDO renaming as the result property.
	 */
	private static final Identifier IDENTIFIER_CONTAINER_XML = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "xml"), false));

	/**
	 * Property of the returned object that receives the loaded root.
	 */
	private static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "result"), false));

	@Override
	public SourceNode invokeNative(final Input input) throws TExecutionException {
		// The input is collected into a generic node before its xml container is read.
		GenericNode nodeInput = new GenericNode();
		input.receive(nodeInput);
		// The xml container must exist and hold at least one node. Only that first node's content
		// is used.
		Object xmlValue = nodeInput.getGenericContainerMap().get(IDENTIFIER_CONTAINER_XML).getGenericNodeList().get(0).readContent().getValue();
		try {
			return loadSdoNode(Converter.INSTANCE.createString(xmlValue));
		} catch (IOException e) {
			throw new TExecutionException(e);
		}
	}

	/**
	 * loads a dataobject representation of the xml with the default HelperContext and returns a SdoNode of a new DataObject,
	 * the loaded root object is stored in the container "result".
	 * 
	 * @param xml
	 *          xml as string
	 * @return a SdoNode of a new DataObject, which contains a DataObject representation of the xml
	 * @throws IOException
	 *           if the input cannot be read
	 */
	private SdoNode loadSdoNode(String xml) throws IOException {
		// The stream is in memory, but it is still closed in the finally block, whether loading
		// succeeds or fails.
		InputStream input = new ByteArrayInputStream(xml.getBytes(ENCODING));
		try {
			HelperContext helperContext = HelperProvider.getDefaultContext();

			Map<String, Object> l_mapOption = new HashMap<String, Object>();
			// The naming handler makes the loader map XML names through this same context's type
			// helper.
			l_mapOption.put(NamingHandler.class.getName(), new DefaultNamingHandler(helperContext.getTypeHelper()));

			// No location URI is passed, so the document has no base location.
			XMLDocument xmlDocument = helperContext.getXMLHelper().load(input, null, l_mapOption);
			// The wrapper is created with the open MixedText type, so the root can be stored under
			// the result property whatever the root's own type.
			DataObject resultDO = helperContext.getDataFactory().create(URINamePair.MIXEDTEXT_TYPE.getURI(), URINamePair.MIXEDTEXT_TYPE.getName());
			resultDO.setDataObject(IDENTIFIER_CONTAINER_RESULT.getName(), xmlDocument.getRootObject());
			return new SdoNode(resultDO);
		} finally {
			input.close();
		}
	}

	@Override
	public String toString() {
		return LoadXmlFunction.class.getSimpleName();
	}

	@Override
	public void record(final Recorder recorder) {
		recorder.recordString(toString());
	}
}
