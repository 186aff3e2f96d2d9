/*
 * Reports whether the "arg" input has any occurrence at all. The invoker fills a fresh
 * GenericNode, and the size of the arg container's node list decides the answer. The answer is a
 * boolean placed in a new single-node result container, returned under "result". Occurrences count
 * even when their content carries no value.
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

public class GenericIsSetFunction implements Function, NativeInvoker {

    // Input container.
    private static final Identifier IDENTIFIER_CONTAINER_ARG = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "arg"), false));

    // Output container.
    private static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "result"), false));

    @Override
    public SourceNode invokeNative(NativeInvoker.Input input) throws TExecutionException {
        // Fetch input.

        // Build input node - type known.
        GenericNode l_nodeInput = new GenericNode();

        // Populate from input.
        input.receive(l_nodeInput);

        // Input structures.
        Map<Identifier, GenericContainer> l_mapContainer = l_nodeInput.getGenericContainerMap();

        // Fetch data from input.
        List<GenericNode> l_inputList = l_mapContainer.get(IDENTIFIER_CONTAINER_ARG).getGenericNodeList();

        // Process function.

        // result is true when input list is not empty
        boolean l_output = false;
        // Only the count matters, not the contents. One occurrence with a null value still yields
        // true, and an empty list keeps the default of false.
        if (l_inputList.size() > 0) {
            l_output = true;
        }

        // Create output.

        // Create output node.
        GenericNode l_nodeOutput = new GenericNode();

        // Create result container.
        GenericContainer l_resultContainer = new GenericContainer();

        // The boolean is wrapped as node content so callers read it like any other value. The
        // result container always holds exactly one node.
        l_resultContainer.getGenericNodeList().add(new GenericNode(new Node.Content(l_output)));

        // Add result to output node.
        l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_resultContainer);

        // Return result container.
        return l_nodeOutput;
    }

    @Override
    public String toString() {
        // record writes this same string, so renaming it changes the recorded output.
        return "GenericIsSet";
    }

    @Override
    public void record(Recorder recorder) {
        recorder.recordString(toString());
    }
}
