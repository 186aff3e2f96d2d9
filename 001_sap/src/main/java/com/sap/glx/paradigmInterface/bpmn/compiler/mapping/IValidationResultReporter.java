/*
 * Receives validation findings already split by severity, with one callback for errors and one for
 * warnings.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping;

import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;

import java.util.Collection;

public interface IValidationResultReporter
{
	public void reportErrors(Collection<IValidationItem<RefObject>> errors);
	public void reportWarnings(Collection<IValidationItem<RefObject>> warnings);
}
