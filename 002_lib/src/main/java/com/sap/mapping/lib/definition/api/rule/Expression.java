package com.sap.mapping.lib.definition.api.rule;

import java.util.List;

/** A sequence of steps, each applied to the result of the one before. */
public interface Expression {
	List<? extends Step> getStepList();
}
