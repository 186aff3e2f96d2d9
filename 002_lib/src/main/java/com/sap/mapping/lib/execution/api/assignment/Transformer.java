package com.sap.mapping.lib.execution.api.assignment;

import com.sap.mapping.lib.execution.api.data.Node;

/**
 * Converts one source content into the content assigned to a target node.
 */
public interface Transformer {
	/**
	 * This method maps the given source content to the given target container.
	 * @param content The source content to be mapped. This parameter shall not be null.
	 * @return The mapped source content. This method shall not return null.
	 */
	Node.Content transform(Node.Content content);
}
