package com.sap.mapping.lib.execution.api.invoker;

import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;

import java.util.List;

/**
 * This expression invoker evaluates an expression and provides the result the caller
 */
public interface ExpressionInvoker {
	/**
	 * This methods invokes the expression with the given data. The invoker shall be called with a single source node.
	 * The enumeration of source nodes contains all the source nodes selected from the given source container by an XPATH navigation.
	 * @param sourceNode The source node. This parameter shall not be null.
	 * @return The contents containment. This contents shall not be null. This enumeration shall not return null objects.
	 * This objects are those of native data types.
	 * This enumeration is empty in case the transformation returns no data.
	 */
	List<? extends SourceNode> invokeExpression(SourceNode sourceNode) throws TExecutionException;
}
