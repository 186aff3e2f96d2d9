/*
 * Identity function on Infinite Integer values: the argument goes through the shared converter and
 * is returned as a BigInteger with no further arithmetic.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * Built-in function 'InfiniteIntegerUnaryPlus'.
 * Signature: 
 * <pre>
 *     (name : Infinite Integer) : Infinite Integer</pre>
 *     
 * <p>Returns the value unchanged.
 */
public final class InfiniteIntegerUnaryPlusFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// The conversion still matters, because the caller gets whatever BigInteger the converter
		// makes, not the raw argument object.
		BigInteger l_value = Converter.INSTANCE.createBigInteger(arrayParameter[0]);
		return l_value;
	}
	
}
