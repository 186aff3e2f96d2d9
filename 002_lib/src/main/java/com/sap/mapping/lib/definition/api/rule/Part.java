package com.sap.mapping.lib.definition.api.rule;

import com.sap.mapping.lib.definition.api.assignment.Assignment;

import java.util.List;

/** A part of a mapping: its source expression is assigned to its target child, then its nested parts run. */
public interface Part {
	Assignment getAssignment();
	List<? extends Part> getPartList();
	Expression getSourceExpression();
	Child getTargetChild();
}
