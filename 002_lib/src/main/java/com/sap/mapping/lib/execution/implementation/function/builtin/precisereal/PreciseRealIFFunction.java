package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.List;

/**
 * Built-in function 'PreciseRealIF'.
 * Signature: 
 * <pre>
 * 	&nbsp;(value : Boolean,iftrue : Precise Real,iffalse : Precise Real) : Precise Real</pre>
 * 
 * <p>Returns iftrue if the condition holds, otherwise iffalse.
 */
public class PreciseRealIFFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		// Only the first element of the first list is read. An empty list raises
		// IndexOutOfBoundsException, and a null condition raises NullPointerException.
		Boolean l_condition = Converter.INSTANCE.createBoolean(arrayParameter[0].get(0));
		// The chosen list is returned as is, without converting or copying it.
		return l_condition.booleanValue() ? new List[]{ arrayParameter[1] } : new List[]{ arrayParameter[2] };
	}
	
}
