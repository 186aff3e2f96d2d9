package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * Built-in function 'InfiniteIntegerSubtract'.
 * Signature: 
 * <pre>
 *     (first : Infinite Integer, second : Infinite Integer) : Infinite Integer</pre>
 *     
 * <p>Subtracts the value of the second value from first value.
 */
public final class InfiniteIntegerSubtractFunction implements Function, PrimitiveRowCellInvoker {

	/**
	 * Argument order matters: the result is the first argument minus the second, so 10 and 3 give
	 * 7 while 3 and 10 give -7. BigInteger never overflows.
	 */
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigInteger l_first = Converter.INSTANCE.createBigInteger(arrayParameter[0]);
		BigInteger l_second = Converter.INSTANCE.createBigInteger(arrayParameter[1]);
		return l_first.subtract(l_second);
	}
	
}
