/*
 * Predicate interface; used to filter type definitions in IXsdUtils.
 */
package com.sap.mapping.base.tools;

public interface IFilter<T>
{
	public boolean accept(T object);
}
