package com.sap.mapping.lib.definition.api.rule;

/** One step of an expression. */
public interface Step {
}
