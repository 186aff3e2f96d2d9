/*
 * Native function that counts the nodes in its "arg" container and returns that count as one
 * Integer node inside a "result" container. The invoker's receive call first fills a fresh
 * GenericNode with the input. Containers are then looked up by identifiers built from their XSD
 * names through SdoRenamingHelper.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.glx.sdo.api.SdoRenamingHelper;
import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.GenericContainer;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class GenericCountFunction implements Function, NativeInvoker {

	/**
	 * Argument key: the XSD element name "arg" passed through SdoRenamingHelper, so it matches the
	 * identifiers the received container map is keyed by.
	 */
	private static final Identifier IDENTIFIER_CONTAINER_ARG = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "arg"), false));
	protected static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "result"), false));

	public SourceNode invokeNative(NativeInvoker.Input input) throws TExecutionException {
		GenericNode l_nodeInput = new GenericNode();
		input.receive(l_nodeInput);
		Map<Identifier, GenericContainer> l_mapContainer = l_nodeInput.getGenericContainerMap();

		// argument
		GenericContainer l_containerData = l_mapContainer.get(IDENTIFIER_CONTAINER_ARG);
		List<GenericNode> l_input = l_containerData.getGenericNodeList();

		// output
		GenericNode l_nodeOutput = new GenericNode();
		GenericContainer l_resultContainer = new GenericContainer();
		// The count is the size of the received top-level list, so an empty argument gives a
		// result node holding 0.
		l_resultContainer.getGenericNodeList().add(new GenericNode(new Node.Content(Integer.valueOf(l_input.size()))));
		l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_resultContainer);

		return l_nodeOutput;
	}

	@Override
	public String toString() {
		return "GenericCount";
	}

	/**
	 * Records only the function name, so every instance records the same string.
	 */
	public void record(Recorder recorder) {
		recorder.recordString(toString());
	}
}
