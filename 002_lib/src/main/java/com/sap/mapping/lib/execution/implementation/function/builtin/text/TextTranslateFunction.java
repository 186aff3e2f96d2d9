/*
 * Rewrites each character of the first argument through two strings. A character found in the
 * second string becomes the character at the same position in the third, or is dropped when the
 * third is too short. Any other character passes through unchanged.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public class TextTranslateFunction implements Function, PrimitiveRowCellInvoker {

	public TextTranslateFunction() {
		super();
	}
	
	@Override
	public Object invokePrimitiveRowCell(Object[] arrayParameter) {
		String l_arg = Converter.INSTANCE.createString(arrayParameter[0]);
        String l_mapString = Converter.INSTANCE.createString(arrayParameter[1]);
        String l_transString = Converter.INSTANCE.createString(arrayParameter[2]);
		
		StringBuilder buffer = new StringBuilder();
		char[] l_argArr = l_arg.toCharArray();
		int l_a = l_arg.length();
		int l_m = l_mapString.length();
		int l_t = l_transString.length();
		// An empty map string returns the argument unchanged, and this check runs before the
		// blank-input check.
		if (l_m == 0) {
			return l_arg;
		}
		// blank input yields an empty result
		if (!l_arg.trim().equals("") && !l_arg.matches("^\\s*$")) {
			// Example: argument "abc", map "ab", translation "x". 'a' becomes 'x', 'b' sits at
			// position 1 beyond the translation and is dropped, and 'c' is kept, giving "xc".
			for (int i = 0; i < l_a; i++) {
				// indexOf finds the first occurrence, so when a map character repeats, its
				// earliest position decides the translation.
				int mapCharPosition = l_mapString.indexOf(l_argArr[i]);
				if (mapCharPosition == -1) {
					buffer.append(l_argArr[i]);
				} else if (l_m < l_t) {
					// mapCharPosition is always below l_m here, so only the first l_m translation
					// characters are ever reached.
					buffer.append(l_transString.substring(0, l_m).charAt(mapCharPosition));
				} else if (l_m >= l_t && mapCharPosition < l_t) {
	                buffer.append(l_transString.charAt(mapCharPosition));
	            }
			}
		}
		return buffer.toString();
	}
	
	

}
