/*
 * A rule that walks from one source position to an enumeration of positions; Condition,
 * Invocation, Literal, Reference and StaticList all refine it.
 */
package com.sap.mapping.lib.execution.api.rule;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;

import java.util.Enumeration;

public interface Step extends IRule
{
	public abstract Enumeration<? extends SourcePosition> step(SourcePosition source) throws TExecutionException;
}
