/*
 * Common supertype of the rule interfaces, so every rule is also recordable through IRecordable.
 */
package com.sap.mapping.lib.execution.api.rule;

import com.sap.mapping.lib.util.IRecordable;

public interface IRule extends IRecordable
{
}
