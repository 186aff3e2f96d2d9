package com.sap.mapping.lib.execution.api.invoker;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.rule.Expression;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Map;

/**
 * This invoker provides a less complex set of operations performed by operations invoker of the user.
 */
public interface SimplifiedInvoker extends NativeInvoker {
	/**
	 * This method invokes the ordered source paths, stored in the given map and delivers to the poisition.
	 * @param position The position of the target currently being filled. This parameter shall not be null.
	 * @param mapUsage The map of the source position usages. This parameter shall not be null but may by empty.
	 * @return The result of this transformation. This method shall not return null.
	 * An empty enumeration ensures that no result is achieved and thereby
	 * the target entry matched is cancelled.
	 * The caller may ignore this source node.
	 */
    SourceNode invokeSimplified(SourcePosition position, Map<Identifier, Expression> mapUsage) throws TExecutionException;
}
