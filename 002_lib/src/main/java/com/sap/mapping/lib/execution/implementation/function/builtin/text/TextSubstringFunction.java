/*
 * Extracts part of a string given a start offset and a length, both converted to integers.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveRowCellInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

public final class TextSubstringFunction implements Function, PrimitiveRowCellInvoker {

	public TextSubstringFunction() {
		super();
	}

    @Override
    public final Object invokePrimitiveRowCell(Object[] arrayParameter) {
        String l_source = Converter.INSTANCE.createString(arrayParameter[0]);
        Integer l_offset = Converter.INSTANCE.createInteger(arrayParameter[1]);
        Integer l_length = Converter.INSTANCE.createInteger(arrayParameter[2]);
        // The Integer values are unboxed into int parameters here, so a null offset or length
        // throws NullPointerException.
        return substring(l_source, l_offset, l_length);
    }
    
    private final String substring(String source, int offset, int length) {
    	// The end index is offset + length, so ("mapping", 1, 3) yields "app". A negative offset,
    	// or an end past the string, makes String.substring throw StringIndexOutOfBoundsException.
    	return source.substring(offset, offset + length);
    }
}
