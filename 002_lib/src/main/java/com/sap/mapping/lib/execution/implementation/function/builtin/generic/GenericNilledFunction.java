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

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Function which returns true if the input is nil, false otherwise
 */
public class GenericNilledFunction implements Function, NativeInvoker {

    // Input container.
    private static final Identifier IDENTIFIER_CONTAINER_ARG = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "arg"), false));

    // Output container.
    protected static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "result"), false));

    @Override
    public SourceNode invokeNative(Input input) throws TExecutionException {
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

        // 1) result is false when input does not exist
        // 2) with multiple occurrences, result is true only when every occurrence has content without a value
        // 3) result is true when the input exists and has no value
        // 4) result is false when the input exists and has a value
        //
        boolean l_output = false;
        // With no occurrences the result stays false.
        if (l_inputList.size() > 0) {
            // With several occurrences every node must be nil; one node without content or with a
            // value makes the whole result false.
            if (l_inputList.size() != 1) {
                for (Iterator<GenericNode> it = l_inputList.iterator(); it.hasNext();) {
                    // readContent() may return null here, which the check below treats as not nil.
                    Node.Content l_entry = it.next().readContent();
                    // if there is no content or a value, stop the checking and set the output as false
                    if (l_entry == null || l_entry.getValue() != null) {
                        l_output = false;
                        break;
                    } else {
                        l_output = true;
                    }
                }
            } else {
                // if there is only occurrence of the input, check whether has a value
                Node.Content l_inputContent = l_mapContainer.get(IDENTIFIER_CONTAINER_ARG).getGenericNodeList().get(0).readContent();
                // Nil means content exists but its value is null; missing content counts as not
                // nil.
                l_output = (l_inputContent != null && l_inputContent.getValue() == null);
            }
        }

        // Create output.

        // Create output node.
        GenericNode l_nodeOutput = new GenericNode();

        // Create result container.
        GenericContainer l_resultContainer = new GenericContainer();

        // The result is always exactly one boolean node.
        l_resultContainer.getGenericNodeList().add(new GenericNode(new Node.Content(l_output)));

        // Add result to output node.
        l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_resultContainer);

        // Return result container.
        return l_nodeOutput;
    }

    @Override
    public String toString() {
        return "GenericNilled";
    }

    @Override
    public void record(Recorder recorder) {
        recorder.recordString(toString());
    }
}
