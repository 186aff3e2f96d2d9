/*
 * Transformer that drops whatever it receives: transform returns null for any content, and
 * toString reports the simple class name.
 */
package com.sap.mapping.lib.execution.implementation.assignment.transformer;

import com.sap.mapping.lib.execution.api.assignment.Transformer;
import com.sap.mapping.lib.execution.api.data.Node;

public final class BlockTransformer
	implements Transformer
{
	public BlockTransformer()
	{

	}

	@Override
	public final Node.Content transform( Node.Content content )
	{
		return( null );
	}

	@Override
	public final String toString()
	{
		return( BlockTransformer.class.getSimpleName() );
	}
}
