package com.sap.mapping.lib.execution.implementation.function.builtin.precisereal;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public final class PreciseRealRoundFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public final Object invokePrimitiveRowCell(Object[] arrayParameter) {

		BigDecimal l_value = Converter.INSTANCE.createBigDecimal(arrayParameter[0]);
		// number of digits before the decimal point
		int l_precision = l_value.precision() - l_value.scale();
		if (l_precision > 0) {
			// Keeping exactly the integer digits rounds to a whole number, with ties going toward
			// zero: 12.5 gives 12, 12.51 gives 13, and -12.5 gives -12.
			return l_value.round(new MathContext(l_precision, RoundingMode.HALF_DOWN));
		}
		else {
			// no integer digits: round to a whole number in the same way, 0.7 gives 1 and -0.5 gives 0
			return l_value.setScale(0, RoundingMode.HALF_DOWN);
		}	
	}
}
