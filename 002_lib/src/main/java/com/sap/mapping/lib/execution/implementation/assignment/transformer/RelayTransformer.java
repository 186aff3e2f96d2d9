/*
 * Transformer that passes content through unchanged: transform returns the same Content reference
 * it was given, null included, and toString reports the simple class name.
 */
package com.sap.mapping.lib.execution.implementation.assignment.transformer;

import com.sap.mapping.lib.execution.api.assignment.Transformer;
import com.sap.mapping.lib.execution.api.data.Node;

public final class RelayTransformer
	implements Transformer
{
	public RelayTransformer()
	{

	}

	@Override
	public final Node.Content transform( Node.Content content )
	{
		return( content );
	}

	@Override
	public final String toString()
	{
		return( RelayTransformer.class.getSimpleName() );
	}
}
