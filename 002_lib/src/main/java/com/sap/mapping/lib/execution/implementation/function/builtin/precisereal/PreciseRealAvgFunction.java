package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Built-in function 'PreciseRealAvg'.
 * Signature: 
 * <pre>(number_1 : Precise Real, ..., number_n: Precise Real) : Precise Real</pre>
 * 
 * 
 * <p> Returns the average of all values. In case of an empty collection an empty collection is returned.
 */
public class PreciseRealAvgFunction implements Function, PrimitiveGridGridInvoker {
	
	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> parameters = arrayParameter[0];	
		List<BigDecimal> l_listResult = new ArrayList<BigDecimal>();
		int paramAmount = parameters.size();
		// An empty list yields an empty result list, never zero, and no division by zero is
		// attempted.
		if (paramAmount > 0) {
			BigDecimal sum = BigDecimal.ZERO;
			for (int i = 0; i < paramAmount; i++) {
				sum = sum.add(Converter.INSTANCE.createBigDecimal(parameters.get(i)));
			}
			// divide() with a MathContext keeps a terminating quotient exact ([1, 2] gives 1.5) and
			// rounds a non-terminating one such as [1, 1, 2] (4 / 3).
			l_listResult.add(sum.divide(BigDecimal.valueOf(paramAmount), MathContext.DECIMAL128));
		}
		return new List[]{ l_listResult };
	}

	
}
