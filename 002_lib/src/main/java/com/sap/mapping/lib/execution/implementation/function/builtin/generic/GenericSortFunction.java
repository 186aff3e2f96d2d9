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

public class GenericSortFunction implements Function, NativeInvoker {

    // //////////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    // /////////////////////////////////////////////////////////////////////////////
    // Input container "list" is the list of nodes to be sorted
    private static final Identifier IDENTIFIER_CONTAINER_LIST = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "list"), false));
    // "sortBy" holds the field based on which the list will be sorted
    private static final Identifier IDENTIFIER_CONTAINER_SORTBY = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "sortBy"), false));
    // "descending" defines the direction of the sorting
    private static final Identifier IDENTIFIER_CONTAINER_DESCENDING = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "descending"), false));

    // Output container.
    private static final Identifier IDENTIFIER_CONTAINER_RESULT = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "result"), false));

    // ///////////////////////////////////////////////////////////////////////////////
    // invokeNative
    // ///////////////////////////////////////////////////////////////////////////////
    @Override
    public SourceNode invokeNative(NativeInvoker.Input input) throws TExecutionException {
        GenericNode l_nodeInput;
        Map<Identifier, GenericContainer> l_mapContainer;

        // Container Data: Instantiate the input node with generic nodes
        l_nodeInput = new GenericNode();

        // Populate from input.
        input.receive(l_nodeInput);

        // Input structures.
        l_mapContainer = l_nodeInput.getGenericContainerMap();

        // Fetch data from input.
        Object l_valueField = l_mapContainer.get(IDENTIFIER_CONTAINER_SORTBY).getGenericNodeList().get(0).readContent().getValue();
        // Only the first node of the "descending" container is used, so it must hold at least one
        // node. Its value is converted, so non-boolean values depend on Converter.createBoolean.
        Object l_valueDirection = l_mapContainer.get(IDENTIFIER_CONTAINER_DESCENDING).getGenericNodeList().get(0).readContent().getValue();
        boolean isDescending = Converter.INSTANCE.createBoolean(l_valueDirection);

        // Get the list of objects to be sorted
        GenericContainer l_containerData = l_mapContainer.get(IDENTIFIER_CONTAINER_LIST);

        // ////////////// doing the actual sort /////////////////
        SorterFactory.createSorter(isDescending, Converter.INSTANCE.createString(l_valueField)).execute(l_containerData.getGenericNodeList());

        // Create output.

        // Build output node.
        GenericNode l_nodeOutput = new GenericNode();

        // Add Result to Output.
        l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_containerData);

        // Return result.
        return l_nodeOutput;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // toString
    // ///////////////////////////////////////////////////////////////////////////////
    @Override
    public String toString() {
        // record() writes this name, so changing it changes what is recorded.
        return "GenericSort";
    }

    // /////////////////////////////////////////////////////////////////////////////
    // Implement Recordable
    // /////////////////////////////////////////////////////////////////////////////
    @Override
    public void record(Recorder recorder) {
        recorder.recordString(toString());
    }

}
