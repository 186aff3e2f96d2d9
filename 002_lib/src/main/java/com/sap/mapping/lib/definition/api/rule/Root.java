package com.sap.mapping.lib.definition.api.rule;

/** A reference to the root of the current node's tree. */
public interface Root extends Reference {
}
