/*
 * Native conditional that returns either its "thenValue" or its "elseValue" container under
 * "result", chosen by the boolean conversion of the "test" argument. All three arguments are
 * received into the input node before the choice, so both branch containers are looked up whether
 * or not they are used. The chosen container goes into the output as the same object and is not
 * copied node by node.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.glx.sdo.api.SdoRenamingHelper;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.GenericContainer;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Map;

import javax.xml.namespace.QName;

public class GenericIFFunction implements Function, NativeInvoker {

	private static final Identifier IDENTIFIER_CONTAINER_TEST = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "test"), false));
	private static final Identifier IDENTIFIER_CONTAINER_THEN_VALUE = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "thenValue"), false));
	private static final Identifier IDENTIFIER_CONTAINER_ELSE_VALUE = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "elseValue"), false));
	private static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper
			.renameXsdElementToSdoProperty(new QName(null, "result"), false));

	public SourceNode invokeNative(NativeInvoker.Input input) throws TExecutionException {
		GenericNode l_nodeInput = new GenericNode();
		input.receive(l_nodeInput);
		Map<Identifier, GenericContainer> l_mapContainer = l_nodeInput.getGenericContainerMap();

		// Only the first node of the test container counts. Its raw value goes to Converter
		// unchanged, so the conversion rules decide which forms count as true.
		Object l_conditionValue = l_mapContainer.get(IDENTIFIER_CONTAINER_TEST).getGenericNodeList().get(0)
				.readContent().getValue();
		GenericContainer l_expressionTrueContainer = l_mapContainer.get(IDENTIFIER_CONTAINER_THEN_VALUE);
		GenericContainer l_expressionFalseContainer = l_mapContainer.get(IDENTIFIER_CONTAINER_ELSE_VALUE);

		Boolean l_condition = Converter.INSTANCE.createBoolean(l_conditionValue);

		// A true condition selects the then container and false the else container; for example a
		// test value of Boolean.TRUE returns thenValue's nodes unchanged.
		GenericContainer l_resultContainer = (l_condition.booleanValue() ? l_expressionTrueContainer
				: l_expressionFalseContainer);

		GenericNode l_nodeOutput = new GenericNode();
		l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_resultContainer);

		return l_nodeOutput;
	}

	@Override
	public String toString() {
		// This name is both the display string and, through record, the only thing recorded for
		// this function.
		return "GenericIF";
	}

	public void record(Recorder recorder) {
		recorder.recordString(toString());
	}
}
