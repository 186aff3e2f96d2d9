package com.sap.mapping.lib.execution.implementation.function.builtin.text;

import java.util.Arrays;
import java.util.List;

/*
 * +=============================+
 * | safe text-join function |
 * +=============================+
 *
 * Behaves like the default, but returns null if the component input contains no entries.
 * Treats an empty separator list as an empty separator.
 *
 */
public class GuardedTextJoinFunction extends TextJoinFunction {

	@Override
	public List<Object>[] invokePrimitiveGridGrid(List<Object>[] arrayParameter) {
		List<Object> l_listComponent = arrayParameter[0];
		// A null or empty component list gives a single null cell and never reaches the strict
		// join.
		if (l_listComponent==null || l_listComponent.size()==0) {
			return new List[] { Arrays.asList(new Object[] { null }) };
		}
		// The strict join reads the first separator entry, so an empty list is swapped for an
		// empty separator in the caller's array.
		if (arrayParameter[1]!=null && arrayParameter[1].size()==0) {
			//no separator available
			arrayParameter[1] = Arrays.asList(new Object[] { "" });
		}
		return super.invokePrimitiveGridGrid(arrayParameter);
	}
}
