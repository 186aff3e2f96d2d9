package com.sap.mapping.lib.definition.api.rule;

/** A step that moves through the data: to a child, the parent or the root. */
public interface Reference extends Step {
}
