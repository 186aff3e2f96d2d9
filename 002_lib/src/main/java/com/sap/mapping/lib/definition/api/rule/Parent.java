package com.sap.mapping.lib.definition.api.rule;

/** A reference to the parent of the current node. */
public interface Parent extends Reference {
}
