/*
 * Turns one source position into a list of source positions; Runner.transform traces that list and
 * returns it unchanged.
 */
package com.sap.mapping.lib.execution.api.rule;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;

import java.util.List;

public interface Expression extends IRule
{
	public abstract List<? extends SourcePosition> express(SourcePosition source) throws TExecutionException;
}
