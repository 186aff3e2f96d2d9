package com.sap.mapping.lib.execution.api.invoker;

import java.util.List;

/**
 * Works column-wise: array index i is column i, and list position j is row j in every column. For
 * example, two columns of three rows form an array of length 2 whose lists each hold 3 values.
 */
public interface PrimitiveGridGridInvoker {
	/**
	 * This method invokes the source columns and provides the result of the invocation.
	 * @param listListInstance The list of lists. The top-level list represents the columns.
	 * The second-level lists represent the rows. This parameter shall not be null.
	 * All of the additionally nested lists are flat. The flat rows represent all the values of a selection.
	 * @return The result provided by the invoked technical operation. This value is not null.
	 * The outer list shall contain the columns. All the columns in the returned value shall be of equal size.
	 * The order of the lists must be same as in the given parameter.
	 * The inner list shall contain the rows. All the rows in the returned value shall be of equal size.
	 */
	List<Object>[] invokePrimitiveGridGrid(List<Object>[] listListInstance);
}
