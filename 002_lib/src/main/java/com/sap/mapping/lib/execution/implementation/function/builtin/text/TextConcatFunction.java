/*
 * Joins two cell values into one text, converting each through the shared Converter and refusing a
 * null result for either part; GuardedTextConcatFunction calls this method and turns its
 * exceptions into a null result.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

/*
 * +===========================+
 * | strict text-concat function |
 * +===========================+
 */
public class TextConcatFunction implements Function, PrimitiveRowCellInvoker {

	@Override
	public Object invokePrimitiveRowCell(Object[] arrayParameter) {
		String l_first = Converter.INSTANCE.createString(arrayParameter[0]);
		if (l_first==null) {
			// Head is checked before tail is converted, so when both are null the message names
			// 'head'.
			throw new NullPointerException("Input argument 'head' cannot be null. ");
		}
		String l_second = Converter.INSTANCE.createString(arrayParameter[1]);
		if (l_second==null) {
			throw new NullPointerException("Input argument 'tail' cannot be null. ");
		}
		// Example: head "ab" and tail "cd" give "abcd"; an empty tail returns head unchanged.
		return l_first.concat(l_second);
	}
}
