package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.implementation.data.GenericNode;

/**
 * Subclass of {@link GenericNilledFunction} which wraps the invocation in a try/catch to ensure return node exists instead of null.
 */
public class GuardedGenericNilledFunction extends GenericNilledFunction {

    /**
     * Overrides {@link GenericNilledFunction#invokeNative(NativeInvoker.Input)} to wrap the call in a try/catch which returns an empty node on exception
     */
    @Override
    public SourceNode invokeNative(Input input) throws TExecutionException {

        // Only RuntimeException is caught, such as a missing arg container. TExecutionException is
        // not caught.
        try {

            // run the super class function
            return super.invokeNative(input);

        } catch (RuntimeException e) { // catch any exceptions and return empty node

            // create the empty node
            GenericNode l_nodeOutput = new GenericNode();

            // This node has no result container, unlike a normal false result.
            return l_nodeOutput;
        }

    }

}
