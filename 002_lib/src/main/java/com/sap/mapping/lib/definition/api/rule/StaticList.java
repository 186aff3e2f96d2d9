package com.sap.mapping.lib.definition.api.rule;

import java.util.List;

/** A step giving the values of its expressions in order. */
public interface StaticList extends Step {
	List<? extends Expression> getExpressions();
}
