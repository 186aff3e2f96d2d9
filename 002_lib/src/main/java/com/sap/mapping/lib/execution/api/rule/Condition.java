/*
 * Marks a Step as a condition; it adds no methods beyond step.
 */
package com.sap.mapping.lib.execution.api.rule;

public interface Condition extends Step
{
}
