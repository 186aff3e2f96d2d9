/*
 * A rule applied to a target position and a source position that returns nothing; Runner.transform
 * calls map once and then traces the target.
 */
package com.sap.mapping.lib.execution.api.rule;

import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetPosition;

public interface Mapping extends IRule
{
	public abstract void map(TargetPosition target, SourcePosition source) throws TExecutionException;
}
