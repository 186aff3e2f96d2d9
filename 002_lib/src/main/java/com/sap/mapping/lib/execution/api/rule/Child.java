package com.sap.mapping.lib.execution.api.rule;

import com.sap.mapping.lib.util.api.Identifier;

/**
 * With the <code>getIdentifier()</code>-method you can receive the identifier of this child.
 * </p>
 *
 */
public interface Child extends Reference
{
	/**
	 * Returns the identifier this child step selects by.
	 */
	public abstract Identifier getIdentifier();
}
