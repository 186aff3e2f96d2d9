package com.sap.mapping.base.compiler;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.dtmodel.validation.ITransformationValidator;

/**
 * When isValidating returns false, MappingCompiler never asks for either validator, so both may
 * then return null.
 */
public interface IValidationContext {
	/***
	 * Do we need to validate when compiling mappings/expressions?
	 * @return validate?
	 */
	boolean isValidating();
	
	/***
	 * Get the validator for mappings.
	 * @return mapping validator
	 */
	ITransformationValidator<Mapping> mappingValidator();
	
	/***
	 * Get the validator for expressions.
	 * @return expression validator
	 */
	ITransformationValidator<Expression> expressionValidator();
}
