/*
 * Hands out one shared factory that builds validators. Mapping validators get a context provider
 * and a filter for mapping objects, while expression validators get only the provider.
 */
package com.sap.mapping.dtmodel.validation;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.persistency.IMappingObjectsFilter;
import com.sap.mapping.dtmodel.validation.impl.ExpressionValidator;
import com.sap.mapping.dtmodel.validation.impl.MappingValidator;

/**
 * Creates the validators for mappings and expressions.
 */
public class ValidationFactory {

	private static ValidationFactory instance;

	protected ValidationFactory() {
	}

	/**
	 * Creates the instance on the first call. Every later call returns that same object.
	 */
	public static ValidationFactory getInstance() {
		if (ValidationFactory.instance == null) {
			ValidationFactory.instance = new ValidationFactory();
		}

		return ValidationFactory.instance;
	}

	/**
	 * Each call builds a new validator, so no validator state is shared between callers.
	 */
	public ITransformationValidator<Mapping> createMappingValidator(ITransformationContextProvider contextProvider,
			IMappingObjectsFilter mappingObjectsFilter) {
		return new MappingValidator(contextProvider, mappingObjectsFilter);
	}

	public ITransformationValidator<Expression> createExpressionValidator(ITransformationContextProvider contextProvider) {
		return new ExpressionValidator(contextProvider);
	}
}
