package com.sap.mapping.lib.execution.implementation.function.builtin.infiniteinteger;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Built-in function 'InfiniteIntegerSum'.
 * Signature: 
 * <pre>
 *     (parameter_1 : Infinite Integer, ..., parameter_n: Infinite Integer) : Infinite Integer</pre>
 *     
 * <p> Adds all values. In case of an empty collection an empty collection is returned.
 */
public class InfiniteIntegerSumFunction implements Function, PrimitiveGridGridInvoker {
	
	/**
	 * All values arrive as one list in the first parameter. The result is a one-element array
	 * holding a list with the sum, e.g. [1, 2, 3] gives [6].
	 */
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> parameters = arrayParameter[0];	
		List<BigInteger> l_listResult = new ArrayList<BigInteger>();
		int paramAmount = parameters.size();
		// An empty input yields an empty list rather than zero.
		if (paramAmount > 0) {
			BigInteger sum = BigInteger.ZERO;
			for (int i = 0; i < paramAmount; i++) {
				sum = sum.add(Converter.INSTANCE.createBigInteger(parameters.get(i)));
			}
			l_listResult.add(sum);
		}
		return new List[]{ l_listResult };
	}
	
}
