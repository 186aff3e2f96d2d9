/*
 * The Step subtype shared by Child, Parent and Root; it declares nothing itself.
 */
package com.sap.mapping.lib.execution.api.rule;

public interface Reference extends Step
{
}
