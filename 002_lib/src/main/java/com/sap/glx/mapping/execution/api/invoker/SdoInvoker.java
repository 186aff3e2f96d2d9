package com.sap.glx.mapping.execution.api.invoker;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;

/**
 * A function invoked with one input data object that returns one output data object.
 */
public interface SdoInvoker {

	/**
	 * Gives the invoker the helper context of the binding and new data objects of its output type.
	 */
	public interface InvocationContext {

		public DataObject createOutputDataObject();

		public HelperContext getHelperContext();

	}

	public DataObject invokeSdo(DataObject input, InvocationContext context) throws TExecutionException;

}
