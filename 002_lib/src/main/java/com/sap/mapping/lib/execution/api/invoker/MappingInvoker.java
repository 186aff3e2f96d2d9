package com.sap.mapping.lib.execution.api.invoker;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;

/**
 * Builds the data below the given parent target node from the source node. Failures are reported
 * as TExecutionException.
 */
public interface MappingInvoker {
	/**
	 * This method uses the given nodes that are intermediates.
	 * This data structure under the given parent target node shall be built.
	 * @param targetNode The parent target node. This value shall not be null.
	 * @param sourceNode The source node. This value shall not be null.
	 */
    void invokeMapping(TargetNode targetNode, SourceNode sourceNode) throws TExecutionException;
}
