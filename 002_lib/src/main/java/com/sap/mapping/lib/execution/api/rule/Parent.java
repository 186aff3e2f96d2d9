/*
 * A Reference subtype with no members of its own, unlike Child with its getIdentifier.
 */
package com.sap.mapping.lib.execution.api.rule;

public interface Parent extends Reference
{
}
