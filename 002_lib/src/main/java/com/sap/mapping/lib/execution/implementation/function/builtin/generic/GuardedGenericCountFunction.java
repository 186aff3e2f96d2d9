package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.GenericContainer;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;

/**
 * Subclass of {@link GenericCountFunction} which wraps the invocation in a try/catch to ensure return node exists with content of 0 instead of null.
 */
public class GuardedGenericCountFunction extends GenericCountFunction {

    /**
     * Overrides {@link GenericCountFunction#invokeNative(NativeInvoker.Input)} to wrap the call in a try/catch which returns a count of 0 on exception
     */
    @Override
    public SourceNode invokeNative(Input input) throws TExecutionException {

        // Only RuntimeException is caught. TExecutionException from the super class still reaches
        // the caller.
        try {

            // run the super class function
            return super.invokeNative(input);

        } catch (RuntimeException e) { // catch any exceptions and return count output = 0

            // Create output node.
            GenericNode l_nodeOutput = new GenericNode();

            // Create result container.
            GenericContainer l_resultContainer = new GenericContainer();

            // The fallback is the int 0 in the same result container the super class fills, so
            // callers always get one count node.
            l_resultContainer.getGenericNodeList().add(new GenericNode(new Node.Content(0)));

            // Add result to output node.
            l_nodeOutput.getGenericContainerMap().put(IDENTIFIER_CONTAINER_RESULT, l_resultContainer);

            // Return result container
            return l_nodeOutput;
        }
    }

}
