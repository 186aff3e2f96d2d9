package com.sap.mapping.lib.execution.api.invoker;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.util.IRecordable;

/**
 * This invoker provides an essential set of operations performed by customizable
 * invokers of the mapping engine.
 */
public interface NativeInvoker extends IRecordable {
	/**
	 * Callback passed to invokeNative. Each target node is handed to receive while it is being
	 * built, so the hierarchy grows step by step rather than being returned at once.
	 */
	public static interface Input {
		/**
		 * This method supports incremental build of the target hierarchy
		 * @param nodeTarget The currently built up target. This instance shall not be null.
		 */
		public void receive(TargetNode nodeTarget) throws TExecutionException;
	}

    /**
     * This method uses the given nodes that are intermediates.
     * This data structure under the given parent target node shall be built.
     * @param input The receiver of the built target nodes.
     * @return The result of this transformation. This method returns null.
     * An empty enumeration ensures that no result is achieved and thereby
     * the target entry matched is cancelled.
     */
    SourceNode invokeNative(Input input) throws TExecutionException;
}
