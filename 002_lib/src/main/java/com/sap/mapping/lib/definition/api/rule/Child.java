package com.sap.mapping.lib.definition.api.rule;

import com.sap.mapping.lib.util.api.Identifier;

/** A reference to the children of the current node with the given identifier. */
public interface Child extends Reference {
	Identifier getIdentifier();
}
