/*
 * Builds the validation adviser used during builds. Normally this is a composite of a
 * transformation adviser and a DC-build adviser. When the JVM system property named by the
 * constant is "false" in any letter case, an adviser that declines every mapping and expression is
 * returned instead, so nothing gets validated.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler.mapping;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.impl.ValidationInDcBuildAdviser;
import com.sap.mapping.dtmodel.validation.IValidationAdviser;
import com.sap.mapping.dtmodel.validation.impl.CompositeValidationAdviser;
import com.sap.mapping.dtmodel.validation.impl.TransformationValidationAdviser;

public class GlxBuildTimeValidationAdviserFactory
{
	private static final String VALIDATION_ENABLED_JVM_PROPERTY = "com.sap.glx.paradigmInterface.bpmn.compiler.mapping.validationEnabled";

	public IValidationAdviser createAdviser() {
		if (isValidationDuringDcBuildDisabled()) {
			return new ValidationDisabledAdviser();
		}

		CompositeValidationAdviser adviser = new CompositeValidationAdviser();
		adviser.add(new TransformationValidationAdviser());
		adviser.add(new ValidationInDcBuildAdviser());
		return adviser;
	}

	private boolean isValidationDuringDcBuildDisabled() {
		// Any other value, including an unset property, leaves validation enabled.
		return "false".equalsIgnoreCase(System.getProperty(VALIDATION_ENABLED_JVM_PROPERTY));
	}

	private class ValidationDisabledAdviser implements IValidationAdviser
	{
		/* Disabled Adviser */
		@Override
		public boolean isApplicableForValidation(Expression expression) {
			return false;
		}

		@Override
		public boolean isApplicableForValidation(Mapping mapping) {
			return false;
		}
	}
}
