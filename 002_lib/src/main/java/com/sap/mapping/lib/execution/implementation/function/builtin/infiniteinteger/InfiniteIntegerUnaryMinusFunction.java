package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;

/**
 * Built-in function 'InfiniteIntegerUnaryMinus'.
 * Signature: 
 * <pre>
 *     (name : Infinite Integer) : Infinite Integer</pre>
 *     
 * <p>Changes the sign of the value.
 */
public final class InfiniteIntegerUnaryMinusFunction implements Function, PrimitiveRowCellInvoker {

	/**
	 * Negation flips the sign, so 5 gives -5 and -5 gives 5. Unlike int, BigInteger negation
	 * cannot overflow at any magnitude.
	 */
	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
		BigInteger l_value = Converter.INSTANCE.createBigInteger(arrayParameter[0]);
		return l_value.negate();
	}
	
}
