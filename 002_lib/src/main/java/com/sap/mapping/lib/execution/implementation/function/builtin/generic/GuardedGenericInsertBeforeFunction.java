package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.GenericContainer;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.List;
import java.util.Map;

/**
 * Subclass of {@link GenericInsertBeforeFunction} which returns an empty node if the position is not present and the inserts alone if the target is empty.
 */
public class GuardedGenericInsertBeforeFunction extends GenericInsertBeforeFunction {

    /**
     * Overrides {@link GenericInsertBeforeFunction#invokeNative(NativeInvoker.Input)} to check the position and the target before delegating to the super class
     */
    @Override
    public SourceNode invokeNative(Input input) throws TExecutionException {

        // Build input node - type known.
        GenericNode l_nodeInput = new GenericNode();

        // Populate from input.
        input.receive(l_nodeInput);

        // Input structures.
        Map<Identifier, GenericContainer> l_mapContainer = l_nodeInput.getGenericContainerMap();

        // Fetch data from input.
        List<GenericNode> genericNodeList = l_mapContainer.get(IDENTIFIER_CONTAINER_POSITION).getGenericNodeList();

        // An empty position container and a position node whose value is null are both treated as
        // no position.
        Object l_valuePosition = genericNodeList.size() > 0 ? genericNodeList.get(0).readContent().getValue() : null;

        // check if position is valid
        if (l_valuePosition == null) {
            // This node has no result container at all, so the result is absent rather than empty.
            return new GenericNode();
        }

        // if the position is valid, get the other needed inputs
        GenericContainer l_containerData = l_mapContainer.get(IDENTIFIER_CONTAINER_TARGET);
        GenericContainer l_containerInserts = l_mapContainer.get(IDENTIFIER_CONTAINER_INSERTS);

        List<GenericNode> l_input = l_containerData.getGenericNodeList();
        // When the target is empty the inserts are returned as they are and the position is
        // ignored, even if it is not 0.
        if (l_input.size() == 0) { // return inserted data alone if input is empty
            GenericNode l_nodeOutput = new GenericNode();
            // The inserts container itself becomes the result, not a copy.
            l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_containerInserts);
            return l_nodeOutput;
        } else { // run the super class function if position and input are valid
            // The super class calls input.receive again and reads all three containers on its own.
            return super.invokeNative(input);
        }
    }

    @Override
    public String toString() {
        return "GuardedGenericInsertBefore";
    }

}
