/*
 * A rule with the same target-and-source signature as Mapping; it returns nothing and reports
 * failure through TExecutionException.
 */
package com.sap.mapping.lib.execution.api.rule;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;

public interface Part extends IRule
{
	public abstract void partake(TargetPosition target, SourcePosition source) throws TExecutionException;
}
