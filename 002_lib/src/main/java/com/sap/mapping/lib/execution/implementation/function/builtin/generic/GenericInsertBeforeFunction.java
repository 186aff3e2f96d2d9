/*
 * Inserts the nodes of the "inserts" container into the node list of the "target" container at the
 * index read from "position". The result is that same target container, returned under "result".
 * The invoker fills a fresh GenericNode whose container map is keyed by the Identifier constants,
 * and the guarded subclass reads the same keys before delegating here.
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

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class GenericInsertBeforeFunction implements Function, NativeInvoker {

    // Input container.
    protected static final Identifier IDENTIFIER_CONTAINER_TARGET = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "target"), false));

    /**
     * Protected, like the other keys, so the guarded subclass can read the same containers before
     * it calls this method.
     */
    protected static final Identifier IDENTIFIER_CONTAINER_POSITION = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "position"), false));

    protected static final Identifier IDENTIFIER_CONTAINER_INSERTS = new Identifier(null, SdoRenamingHelper.renameXsdElementToSdoProperty(new QName(null, "inserts"), false));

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
        GenericContainer l_containerData = l_mapContainer.get(IDENTIFIER_CONTAINER_TARGET);
        // Only the first position node is read. An empty position container makes get(0) throw,
        // which is why the guarded subclass checks the size first.
        Object l_valuePosition = l_mapContainer.get(IDENTIFIER_CONTAINER_POSITION).getGenericNodeList().get(0).readContent().getValue();
        GenericContainer l_containerInserts = l_mapContainer.get(IDENTIFIER_CONTAINER_INSERTS);

        // Process function.

        // Convert position to Integer.
        int l_position = Converter.INSTANCE.createInteger(l_valuePosition);

        // insert the elements.
        List<GenericNode> l_input = l_containerData.getGenericNodeList();
        List<GenericNode> l_inserts = l_containerInserts.getGenericNodeList();
        // addAll inserts before the element now at that index: target [A,B,C], position 1 and
        // inserts [X,Y] give [A,X,Y,B,C]. Position 0 prepends, a position equal to the list size
        // appends, and anything outside 0..size throws under the List contract. The target list is
        // changed in place, so the returned container is the input container itself.
        l_input.addAll(l_position, l_inserts);

        // Create output.

        // Build output node.
        GenericNode l_nodeOutput = new GenericNode();

        // Add Result to Output.
        l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_containerData);

        // Return result.
        return l_nodeOutput;
    }

    @Override
    public String toString() {
        // This name is the string that record writes.
        return "GenericInsertBefore";
    }

    @Override
    public void record(Recorder recorder) {
        recorder.recordString(toString());
    }
}
