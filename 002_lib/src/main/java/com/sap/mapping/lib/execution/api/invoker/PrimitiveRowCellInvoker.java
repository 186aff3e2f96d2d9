package com.sap.mapping.lib.execution.api.invoker;

/**
 * One call per row: the array holds that row's arguments, and one value is returned.
 */
public interface PrimitiveRowCellInvoker {
	/**
	 * This method invokes a function with a single return value with an array of parameters.
	 * @param arrayInstance The parameters of this function to be invoked.
	 * Each value is atomic or null. {@code arrayInstance.length=0} is allowed but not recommended.
	 * @return The return value of this function.
	 */
	Object invokePrimitiveRowCell(Object[] arrayInstance);
}
