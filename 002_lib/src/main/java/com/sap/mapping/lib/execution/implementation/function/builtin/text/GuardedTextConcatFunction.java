package com.sap.mapping.lib.execution.implementation.function.builtin.text;

/*
 * +=============================+
 * | safe text-concat function |
 * +=============================+
 *
 * Behaves like the default, but returns null if a runtime exception occurs.
 *
 */
public class GuardedTextConcatFunction extends TextConcatFunction {

	@Override
	public Object invokePrimitiveRowCell(Object[] arrayParameter) {
		// Any runtime failure of the strict concat, including its null-argument checks, gives null
		// instead of propagating.
		try {
			return super.invokePrimitiveRowCell(arrayParameter);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
