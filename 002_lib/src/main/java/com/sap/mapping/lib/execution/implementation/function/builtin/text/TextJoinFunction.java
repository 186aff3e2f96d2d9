/*
 * Joins all values of the first input list into one text, placing the first value of the second
 * list between neighbours, and returns that text as a single-entry result column.
 */
package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import com.sap.glx.mapping.execution.api.function.Function;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * +===========================+
 * | strict text-join function |
 * +===========================+
 */
public class TextJoinFunction implements Function, PrimitiveGridGridInvoker {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> l_listComponent = arrayParameter[0];
		// Only the first separator entry is used; an empty separator list makes get(0) throw,
		// which is why GuardedTextJoinFunction puts an empty string in its place first.
		String l_separator = Converter.INSTANCE.createString(arrayParameter[1].get(0));
		StringBuffer l_buffer = new StringBuffer();
		Iterator<Object> l_iteratorComponent = l_listComponent.iterator();
		// An empty component list skips the loop and produces one empty string instead of no
		// entry.
		if (l_iteratorComponent.hasNext()) {
			l_buffer.append(Converter.INSTANCE.createString(l_iteratorComponent.next()));
			while (l_iteratorComponent.hasNext()) {
				l_buffer.append(l_separator);
				l_buffer.append(Converter.INSTANCE.createString(l_iteratorComponent.next()));
			}
		}
		List<String> l_listResult = new ArrayList<String>();
		// Example: components "a", "b", "c" with separator "-" give "a-b-c"; a component the
		// converter turns into null is appended as the text "null".
		l_listResult.add(l_buffer.toString());
		return new List[]{l_listResult};
	}
}
