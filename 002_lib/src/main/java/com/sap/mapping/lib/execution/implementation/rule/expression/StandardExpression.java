/*
 * A deep expression whose only addition is a no-argument constructor that presets the capacity of
 * the step list.
 */
package com.sap.mapping.lib.execution.implementation.rule.expression;

@Deprecated
public final class StandardExpression
	extends DeepExpression {

	public StandardExpression() {
		// Ten is only the starting capacity of the step list, so steps added through getStepList
		// beyond ten still fit.
		this(10);
	}
	
	public StandardExpression(int stepsCount) {
		super(stepsCount);
	}
	
}
