/*
 * Native function that filters the nodes of its "list" argument by the text of its "criteria"
 * argument and returns the filtered container as "result". FilterFactory picks the filter, and the
 * filter removes nodes from the received list in place. The same container object is then put into
 * the output, so this code copies no nodes.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.glx.sdo.api.SdoRenamingHelper;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.GenericContainer;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Map;

import javax.xml.namespace.QName;

public class GenericFilterFunction implements Function, NativeInvoker {

	private static final Identifier IDENTIFIER_CONTAINER_LIST = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "list"), false));
	private static final Identifier IDENTIFIER_CONTAINER_CRITERIA = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "criteria"), false));
	private static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "result"), false));

	public SourceNode invokeNative(NativeInvoker.Input input) throws TExecutionException {
		GenericNode l_nodeInput = new GenericNode();
		input.receive(l_nodeInput);
		Map<Identifier, GenericContainer> l_parametersMap = l_nodeInput.getGenericContainerMap();

		// Filtering must run before the output is built, because it works by removing entries from
		// the list the result later exposes. Criteria that cannot be parsed throw
		// IllegalArgumentException here, before any output exists.
		FilterFactory.createFilter(criteriaArgument(l_parametersMap)).execute(
				listArgumentContainer(l_parametersMap).getGenericNodeList());

		GenericNode l_nodeOutput = new GenericNode();
		l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT,
				listArgumentContainer(l_parametersMap));
		return l_nodeOutput;
	}

	private String criteriaArgument(Map<Identifier, GenericContainer> parameters) {
		// Only the first node of the criteria container is read, and toString turns its value into
		// text. A Boolean value therefore becomes "true" or "false" and goes through the boolean
		// branch of FilterFactory.
		return parameters.get(IDENTIFIER_CONTAINER_CRITERIA).getGenericNodeList().get(0).readContent().getValue()
				.toString();
	}

	private GenericContainer listArgumentContainer(Map<Identifier, GenericContainer> parameters) {
		// Returns the received container itself. Both calls in invokeNative get the same object,
		// which is why the filtered list appears in the result.
		return parameters.get(IDENTIFIER_CONTAINER_LIST);
	}

	@Override
	public String toString() {
		return "GenericFilter";
	}

	public void record(Recorder recorder) {
		recorder.recordString(toString());
	}
}
